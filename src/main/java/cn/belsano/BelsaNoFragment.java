/*
 * Base fragment that repeats BelsaNoActivity's helpers inside its own root view mView. It provides
 * a load-failed panel that can swap with a content view, login info read from Preferences, and
 * empty hooks for subclasses to override.
 */
package cn.belsano;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.belsano.activities.MainTabActivity;

import lanronix.bmw.BaseFragment;
import lanronix.bmw.util.Preferences;

public abstract class BelsaNoFragment extends BaseFragment {
	public void showLoadFailedUI(String str, int contentID) {
		View failView = mView.findViewById(R.id.load_failed_container);
		failView.setVisibility(View.VISIBLE);
		TextView failNoticeView = (TextView) mView.findViewById(R.id.fail_notice);
		failNoticeView.setText(str);
		// A contentID of 0 means there is no content view to hide; only the failure panel is
		// shown.
		if(contentID != 0)
			mView.findViewById(contentID).setVisibility(View.GONE);
	}

	public void hideLoadFailedUI(int contentID) {
		// Unlike showLoadFailedUI, this always looks up contentID, so it must name a real view
		// inside mView.
		mView.findViewById(contentID).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.load_failed_container).setVisibility(View.GONE);
	}

	/**
	 * 返回
	 */
	public void onBack() {
		getActivity().onBackPressed();
	}

	/**
	 * 获取当前登录用户信息
	 * 
	 * @return
	 */
	public String getUserinfo() {
		String mobile = Preferences.getInstance().getString("access_mobile", "");
		String token = Preferences.getInstance().getString("access_token", "");
		return "{\"access_token\":\"" + token + "\",\"access_mobile\":\""
				+ mobile + "\"}";
	}

	public void showMessageTab() {
	}

	public void showURL(String json) {

	}

	public void hideTabBar() {

	}

	public void showTabBar() {

	}
	
	public void showCameraMenu() {
		
	}
	
	/**
	 * Opens the main tabs and finishes the host activity with RESULT_OK.
	 */
	public void showHomeTab() {
		startActivity(MainTabActivity.class);
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}
}
