/*
 * Chooser between album and camera. Both buttons share the caller's listener, which tells them
 * apart by view id.
 */
package cn.belsano.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.belsano.R;

/**
 * 选择照片来源: 相册或拍照
 */
public class CoverSelelctPopupWindow extends PopupWindow {

	public CoverSelelctPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		// Focusable, so the back key and outside taps reach the window.
		super(context.getLayoutInflater().inflate(R.layout.popup_cover_select, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		getContentView().findViewById(R.id.btn_album).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.btn_photo_graph).setOnClickListener(itemsOnClick);
		// A background drawable, even a transparent one, together with outside-touchable lets a
		// tap outside close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}
}
