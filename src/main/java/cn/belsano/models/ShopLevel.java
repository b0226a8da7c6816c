/*
 * Holds a shop level with its number and icon, and the minScores to maxScores range it covers.
 */
package cn.belsano.models;

public class ShopLevel {
	public long id;
	public int minScores;
	public int maxScores;
	public String levelIcon;
	public int level;
}
