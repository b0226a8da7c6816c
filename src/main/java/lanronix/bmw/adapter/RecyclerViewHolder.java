/*
 * Holder that caches child lookups by id for one row view.
 */
package lanronix.bmw.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();

	public RecyclerViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * 行布局里的控件, 没有时返回null
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T get(int id) {
		View view = mViews.get(id);
		// A missing id stores null, so it is searched again on every call.
		if (view == null) {
			view = itemView.findViewById(id);
			mViews.put(id, view);
		}
		// Unchecked cast: asking for the wrong view type throws ClassCastException where the
		// caller uses the result.
		return (T) view;
	}
}
