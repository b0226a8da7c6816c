/*
 * Holds a shop type's id and name; MyShop nests this as shopType.
 */
package cn.belsano.models;

public class ShopType {
	public String typeName;
	public long id;
}
