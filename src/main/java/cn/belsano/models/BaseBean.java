/*
 * Parent class that gives each extending bean a long id.
 */
package cn.belsano.models;

public class BaseBean {

	/**
	 * ID
	 */
	public long id;
}
