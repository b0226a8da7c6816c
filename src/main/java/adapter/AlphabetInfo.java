/*
 * Contract for items that have a name and a sort-letter string that can be set.
 */
package adapter;

public interface AlphabetInfo {
	public String getName();

	public void setSortLetters(String sortLetters);

	public String getSortLetters();

}
