/*
 * List adapter over a replaceable List that lets callers attach click handlers to child views of
 * each row by view id. Subclasses build or recycle the row in bindView, and getView then wires
 * every registered handler onto that row.
 */
package lanronix.bmw.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected final Context mContext;
	protected final LayoutInflater mInflater;
	protected List<T> mList;
	/**
	 * Keyed by child view id; registering the same id again replaces the handler.
	 */
	private final SparseArray<OnInternalClickListener> mInViewClickListeners = new SparseArray<OnInternalClickListener>();

	public interface OnInternalClickListener {
		void OnClickListener(View parentV, View v, Integer position, Object values);
	}

	public BaseListAdapter(Context context, List<T> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	public abstract View bindView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view = bindView(position, convertView, parent);
		// Handlers are reattached on every getView, so a recycled row reports its current position
		// and not the one it first showed.
		for (int i = 0; i < mInViewClickListeners.size(); i++) {
			View child = view.findViewById(mInViewClickListeners.keyAt(i));
			// Rows without that id are skipped, so one id can serve rows of different layouts.
			if (child == null) {
				continue;
			}
			final OnInternalClickListener listener = mInViewClickListeners.valueAt(i);
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item is read at click time, so after setList it comes from the new list
					// at the same position.
					listener.OnClickListener(view, v, position, getItem(position));
				}
			});
		}
		return view;
	}

	public void setList(List<T> list) {
		// Swaps the list reference and refreshes; a null list would fail in getCount.
		mList = list;
		notifyDataSetChanged();
	}

	public void setOnInViewClickListener(int viewId, OnInternalClickListener listener) {
		mInViewClickListeners.put(viewId, listener);
	}
}
