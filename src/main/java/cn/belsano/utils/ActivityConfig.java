/*
 * Codes and an intent extra key that select the signup or password-reset flow.
 */
package cn.belsano.utils;

public class ActivityConfig {
	public static final int TYPE_SIGNUP = 0;
	public static final int TYPE_FORGET_PWD = 1;	
	public static final String EXTRA_TYPE = "extra_type";
}
