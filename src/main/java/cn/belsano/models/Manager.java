/*
 * Holds an administrator account with its username, name, email, role names, and enabled and
 * locked flags. Unlike most of the models here, it does not extend BaseBean and declares its own
 * id.
 */
package cn.belsano.models;

/****************************************
 * 功能说明: 管理员
 * 
 * 
 ***************************************/
public class Manager {
	public long id;
	/**
	 * 用户名
	 */
	public String username;
	/**
	 * 是否可用
	 */
	public boolean isEnabled;
	/**
	 * 是否锁定
	 */
	public boolean isLocked;
	/**
	 * 姓名
	 */
	public String name;
	/**
	 * 角色
	 */
	public String[] roles;


	public String email;
}
