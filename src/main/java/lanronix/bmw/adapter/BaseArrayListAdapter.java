/*
 * List adapter over a fixed array: the count is the array length and each item's id is its
 * position. Subclasses only build the rows.
 */
package lanronix.bmw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 数组数据的适配器, 子类实现getView
 */
public abstract class BaseArrayListAdapter<T> extends BaseAdapter {
	protected final LayoutInflater mInflater;
	protected final T[] mArray;

	public BaseArrayListAdapter(Context context, T[] array) {
		mInflater = LayoutInflater.from(context);
		// The array itself is kept, so changed elements show after notifyDataSetChanged; its
		// length can't change.
		mArray = array;
	}

	@Override
	public int getCount() {
		return mArray.length;
	}

	@Override
	public Object getItem(int position) {
		return mArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
