package adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row that slides sideways to show its actions; shrink() slides it back.
 */
public class SlideView extends LinearLayout {

    public interface OnSlideListener {
        /**
         * @param status 2 when the row has slid open
         */
        void onSlide(View view, int status);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void shrink() {
        scrollTo(0, 0);
    }
}
