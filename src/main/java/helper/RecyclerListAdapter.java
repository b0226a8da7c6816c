/*
 * Binds rows through the base adapter, then gives each row's R.id.root_view view a touch listener
 * that passes that row's holder to the listener supplied at construction when a touch begins.
 */
package helper;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import cn.belsano.R;

import java.util.List;

import lanronix.bmw.adapter.BaseRecyclerViewAdapter;
import lanronix.bmw.adapter.RecyclerViewHolder;

public abstract class RecyclerListAdapter<E> extends BaseRecyclerViewAdapter<E>{
    private final OnStartDragListener mDragStartListener;

    public RecyclerListAdapter(Context context, List<E> list, OnStartDragListener dragStartListener) {
        super(context, list);
        mDragStartListener = dragStartListener;
    }
    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder,final int position) {
        super.onBindViewHolder(holder, position);
        holder.get(R.id.root_view).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press of a gesture calls the listener, not later moves or
                // releases.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false leaves the event unconsumed for the view's other handling.
                return false;
            }
        });
    }
}
