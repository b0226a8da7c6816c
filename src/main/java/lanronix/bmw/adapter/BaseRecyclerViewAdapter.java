/*
 * RecyclerView adapter over a shared mutable list, with click handlers attached per view id.
 * onCreateViewHolder wraps the row from createView in a RecyclerViewHolder. onBindViewHolder lets
 * the subclass fill the row, then attaches each registered handler to the row's matching child
 * through the holder's view cache.
 */
package lanronix.bmw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
	protected final Context mContext;
	/**
	 * The caller's list is used directly: addAll and clear change it, and outside changes show
	 * after a notify.
	 */
	protected final List<T> mList;
	private final SparseArray<OnInternalClickListener> mInViewClickListeners = new SparseArray<OnInternalClickListener>();

	public interface OnInternalClickListener {
		/**
		 * @param position 被点击行在列表里的位置
		 * @param value    mList里同一位置的数据, 超出范围时为null
		 */
		void onClick(View convertView, View clickedView, Integer position, Object value);
	}

	public BaseRecyclerViewAdapter(Context context, List<T> list) {
		mContext = context;
		mList = list;
	}

	public abstract View createView(ViewGroup parent, int viewType);

	public abstract void bindView(RecyclerViewHolder holder, int position);

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerViewHolder(createView(parent, viewType));
	}

	@Override
	public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
		bindView(holder, position);
		for (int i = 0; i < mInViewClickListeners.size(); i++) {
			View view = holder.get(mInViewClickListeners.keyAt(i));
			if (view == null) {
				continue;
			}
			final OnInternalClickListener listener = mInViewClickListeners.valueAt(i);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is looked up at click time, so it stays right after inserts or
					// moves. It is -1 while the row is being removed, and the value is then null.
					int pos = holder.getAdapterPosition();
					listener.onClick(holder.itemView, v, pos, pos >= 0 && pos < mList.size() ? mList.get(pos) : null);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	/**
	 * No bounds check: an out-of-range position throws.
	 */
	public T getItem(int position) {
		return mList.get(position);
	}

	/**
	 * A null list adds nothing but still refreshes.
	 */
	public void addAll(List<T> list) {
		if (list != null) {
			mList.addAll(list);
		}
		// Rebinds every row, which also reattaches the click handlers.
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	public void setOnInViewClickListener(int viewId, OnInternalClickListener listener) {
		mInViewClickListeners.put(viewId, listener);
	}
}
