package com.wh.bk.ui.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Item and current id share one index, so implementations keep both in the same order.
     */
    String getItem(int index);

    String getCurrentId(int index);

    /**
     * Gets maximum item length.
     *
     * @return the maximum item length
     */
    public int getMaximumLength();
}
