/*
 * Holds a named shop state with its id and flags for whether it is operable and displayed.
 */
package cn.belsano.models;

public class ShopState {

	public String stateName;
	public boolean operable;
	public long id;
	public boolean isDisplay;
}
