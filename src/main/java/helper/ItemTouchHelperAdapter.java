package helper;

import android.support.v7.widget.RecyclerView;

/**
 * Receives move and dismiss events from an item touch helper.
 */
public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    /**
     * Dismiss passes the whole view holder, while moves pass only positions.
     */
    void onItemDismiss(RecyclerView.ViewHolder viewHolder);
}
