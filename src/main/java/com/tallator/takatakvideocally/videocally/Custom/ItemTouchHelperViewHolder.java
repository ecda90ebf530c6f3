/*
 * Row hooks SimpleItemTouchHelperCallback calls as a gesture starts and ends.
 */
package com.tallator.takatakvideocally.videocally.Custom;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();

}
