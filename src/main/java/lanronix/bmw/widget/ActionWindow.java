/*
 * Wraps a focusable PopupWindow around the given content and anchor. Setters return this so size
 * and offset can be chained, then the window shows either at the bottom or under the anchor.
 */
package lanronix.bmw.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出的操作窗口: popup()从底部弹出, dropDown()显示在anchor下面
 */
public class ActionWindow {
	private final View mAnchor;
	private final PopupWindow mPopupWindow;
	private int mOffsetX;

	public ActionWindow(Activity activity, View anchor, ViewGroup contentView) {
		mAnchor = anchor;
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background with outside-touchable lets taps outside close the window.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
	}

	/**
	 * A size set while the window is showing only applies the next time it is shown.
	 */
	public ActionWindow setWindowHeight(int height) {
		mPopupWindow.setHeight(height);
		return this;
	}

	public ActionWindow setWindowWidth(int width) {
		mPopupWindow.setWidth(width);
		return this;
	}

	public ActionWindow setOffsetX(int offsetX) {
		// Used only by dropDown; popup ignores it.
		mOffsetX = offsetX;
		return this;
	}

	public void popup() {
		// The anchor only supplies the window; the popup sits at the bottom of that window.
		mPopupWindow.showAtLocation(mAnchor, Gravity.BOTTOM, 0, 0);
	}

	public void dropDown() {
		mPopupWindow.showAsDropDown(mAnchor, mOffsetX, 0);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}
}
