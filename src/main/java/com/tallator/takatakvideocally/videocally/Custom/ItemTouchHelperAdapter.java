/*
 * Lets an adapter reorder items as SimpleItemTouchHelperCallback reports drag steps.
 */
package com.tallator.takatakvideocally.videocally.Custom;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

}
