/*
 * Cuts the date (characters 0–9) and the time (characters 11–18) out of a fixed-layout timestamp
 * string.
 */
package cn.belsano.utils;

public class BelsanoUtils {
	
	public static String getDate(String sDateTime) {
		return sDateTime.substring(0, 10);
	}
	
	public static String getTime(String sDateTime) {
		return sDateTime.substring(11, 19);
	}   	

}
