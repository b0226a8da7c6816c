// Stand-in for MPAndroidChart, which no registry serves: a chart view that keeps the data and
// settings it is given. Drawing is not rebuilt (the view draws nothing) and there is no animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends View {
    private LineData mData;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** No touch tracking is kept, so there is nothing to reset. */
    public void resetTracking() {
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /** No animation: just redraws. */
    public void animateY(int durationMillis) {
        invalidate();
    }
}
