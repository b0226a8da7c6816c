/*
 * Holds a shop member account with mobile, name, amount, login failure count, and lock and enable
 * flags. Its id is an int, not a long.
 */
package cn.belsano.models;

public class PetshopMember {

	public int id;
	public String mobile;
	public String name;
	public boolean isLocked;
	public int loginFailureCount;
	public int amount;
	public boolean isEnable;
	public String password;
	public String registerType;
}
