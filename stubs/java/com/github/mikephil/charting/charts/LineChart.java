// Stand-in for MPAndroidChart, which no registry serves: a chart view that keeps the data and
// settings it is given and draws them plainly: each data set's label in its colour, one row each,
// then its entries as a line in its colour (line width and circles as set), x spread over the x
// values, y scaled to the largest value. No axes, ticks, animation, touch or zoom.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private LineData mData;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density, pad = 8 * dp, row = 16 * dp;
        float max = 0;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry entry : set.getYVals()) {
                max = Math.max(max, entry.getVal());
            }
        }
        float top = pad + row * mData.getDataSets().size() + pad, bottom = getHeight() - pad;
        float width = getWidth() - 2 * pad, scale = (bottom - top) / (max > 0 ? max : 1);
        float step = width / Math.max(1, mData.getXVals().size() - 1);
        mPaint.setTextSize(12 * dp);
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            LineDataSet set = mData.getDataSets().get(i);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getColor());
            canvas.drawText(set.getLabel(), pad, pad + row * (i + 1) - 4 * dp, mPaint);
            mPaint.setStrokeWidth(set.getLineWidth() * dp);
            float lastX = 0, lastY = 0;
            for (int j = 0; j < set.getYVals().size(); j++) {
                Entry entry = set.getYVals().get(j);
                float x = pad + step * entry.getXIndex(), y = bottom - entry.getVal() * scale;
                if (j > 0) {
                    canvas.drawLine(lastX, lastY, x, y, mPaint);
                }
                lastX = x;
                lastY = y;
            }
            for (Entry entry : set.getYVals()) {
                float x = pad + step * entry.getXIndex(), y = bottom - entry.getVal() * scale;
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleSize() * dp, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleSize() * dp / 2, mPaint);
                }
            }
        }
    }
}
