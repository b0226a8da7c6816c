package lanronix.bmw.adapter;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
    
    /**
     * Gets items count
     * @return the count of items
     */
    int getItemsCount();

    /**
     * Gets an item by index
     * @param index the item index
     * @return the item
     */
    String getItem(int index);

    /**
     * Gets maximum item length. It is used to determine the wheel width.
     * @return the maximum item length
     */
    int getMaximumLength();
}
