/*
 * Base screen that wraps every page in a vertical root: a dark top bar, then a frame that takes
 * the rest of the height and receives the page layout. Subclasses call setContentView as usual and
 * get their layout placed under the bar. The page title flows into the bar through onTitleChanged,
 * and the bar's back and right buttons call onLeftClicked and onRightClicked. Alert strips, toasts
 * and a reused loading dialog share the activity's Handler.
 */
package lanronix.bmw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 所有页面的基类: 顶部导航栏(mTopView), 内容区, 提示框和加载框
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Each subclass's own simple name, for log tags.
	 */
	protected final String TAG = getClass().getSimpleName();
	/**
	 * Created while the activity is constructed on the main thread, so Crouton's delayed hide runs
	 * there.
	 */
	protected final Handler mHandler = new Handler();
	protected int mScreenWidth;
	protected TopView mTopView;
	protected Crouton mCrouton;
	protected Dialog mNoNetDialog;
	private ProgressDialog mLoadingDialog;
	private FrameLayout mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screen width in pixels, read once at creation.
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mTopView = new TopView(this);
		root.addView(mTopView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mContentView = new FrameLayout(this);
		// Height 0 with weight 1 makes the content frame fill whatever height the top bar leaves.
		root.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// The super call is needed because this class's setContentView only fills the inner frame.
		super.setContentView(root);
		// The Crouton inserts its strip into the root built above, so it must be created after
		// that root is in place.
		mCrouton = new Crouton();
	}

	protected abstract void initViews();

	protected abstract void initEvents();

	/**
	 * 返回View: 子类按View使用查到的控件(例如传给PopupWindow.showAtLocation)
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	/**
	 * 页面内容放在顶部导航栏下面
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Replaces any earlier page layout, so calling this twice doesn't stack views;
		// addContentView adds without clearing.
		mContentView.removeAllViews();
		addContentView(layoutResID);
	}

	public void addContentView(int layoutResID) {
		getLayoutInflater().inflate(layoutResID, mContentView, true);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// Reads the inner class's private field, so setTitle updates the bar text.
		mTopView.mTitle.setText(title);
	}

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void showCustomToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showAlertCrouton(String text) {
		mCrouton.showAlertCrouton(text);
	}

	public void showLoadingDialog(String text) {
		// One dialog per activity, reused; a later call only changes the message.
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
		}
		mLoadingDialog.setMessage(text);
		mLoadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void showNoNetworkAlert() {
		// Built once and reused, so repeated calls don't pile up dialogs.
		if (mNoNetDialog == null) {
			mNoNetDialog = new AlertDialog.Builder(this).setMessage("网络不可用, 请检查网络设置")
					.setPositiveButton("确定", null).create();
		}
		mNoNetDialog.show();
	}

	public void dismissAlertDialog() {
		dismissLoadingDialog();
	}

	/**
	 * The bar's back button finishes the page by default; override to intercept it.
	 */
	public void onLeftClicked(View view) {
		finish();
	}

	/**
	 * Does nothing by default; pages that show a right button override it.
	 */
	public void onRightClicked(View view) {
	}

	/**
	 * 顶部导航栏: 左边返回, 中间标题, 右边按钮(文字或图片)
	 */
	public class TopView extends LinearLayout {
		private final TextView mTitle;
		private final TextView mRight;

		TopView(Context context) {
			super(context);
			// Fixed resource ids for the bar and its title, so they can be found by id.
			setId(lanronix.android.R.id.navibar_layout);
			setBackgroundColor(Color.rgb(51, 51, 51));
			setGravity(Gravity.CENTER_VERTICAL);
			// 12 dp in pixels, for example 24 px at density 2.
			int padding = (int) (12 * getResources().getDisplayMetrics().density);
			setPadding(padding, padding, padding, padding);

			TextView left = barText("返回");
			left.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onLeftClicked(v);
				}
			});
			mTitle = barText("");
			mTitle.setId(lanronix.android.R.id.tv_top_bar);
			mTitle.setGravity(Gravity.CENTER);
			mRight = barText("");
			mRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightClicked(v);
				}
			});
			addView(left);
			// Width 0 with weight 1 gives the title all the space left between the side buttons.
			addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			addView(mRight);
			// Starts blank, with no title and the right button hidden.
			clearActionBar();
		}

		private TextView barText(String text) {
			TextView view = new TextView(getContext());
			view.setText(text);
			view.setTextColor(Color.WHITE);
			view.setTextSize(17);
			return view;
		}

		public void clearActionBar() {
			mTitle.setText("");
			mRight.setText("");
			mRight.setBackgroundDrawable(null);
			// Hidden and re-enabled, so a later setRightText or setRightBackground only has to
			// show it again, with no dimming left over from before.
			mRight.setVisibility(View.INVISIBLE);
			setRightEnabled(true);
		}

		public void hideActionBar() {
			setVisibility(View.GONE);
		}

		public void showActionBar() {
			setVisibility(View.VISIBLE);
		}

		/**
		 * Text and image are exclusive: each setter clears the other and shows the button.
		 */
		public void setRightText(String text) {
			mRight.setBackgroundDrawable(null);
			mRight.setText(text);
			mRight.setVisibility(View.VISIBLE);
		}

		public void setRightBackground(int resId) {
			mRight.setText("");
			mRight.setBackgroundResource(resId);
			mRight.setVisibility(View.VISIBLE);
		}

		public void setRightEnabled(boolean enabled) {
			mRight.setEnabled(enabled);
			// A disabled button is dimmed to 40% opacity rather than hidden.
			mRight.setAlpha(enabled ? 1f : 0.4f);
		}
	}

	/**
	 * 提示条: 在导航栏下面显示3秒
	 */
	public class Crouton {
		/**
		 * Built on the first alert and reused afterwards.
		 */
		private TextView mAlertView;

		public void showAlertCrouton(String text) {
			if (mAlertView == null) {
				mAlertView = new TextView(BaseActivity.this);
				mAlertView.setBackgroundColor(Color.rgb(204, 0, 0));
				mAlertView.setTextColor(Color.WHITE);
				mAlertView.setGravity(Gravity.CENTER);
				mAlertView.setPadding(0, 16, 0, 16);
			}
			mAlertView.setText(text);
			// Index 1 in the root puts the strip between the top bar (index 0) and the content
			// frame, pushing the content down. It is only added when it isn't already showing.
			if (mAlertView.getParent() == null) {
				((ViewGroup) mContentView.getParent()).addView(mAlertView, 1);
			}
			// Restarts the 3-second timer: a second alert at 2 s keeps the strip until 5 s.
			mHandler.removeCallbacks(mHide);
			mHandler.postDelayed(mHide, 3000);
		}

		/**
		 * Removes the strip from the root; the view is kept for the next alert.
		 */
		private final Runnable mHide = new Runnable() {
			@Override
			public void run() {
				((ViewGroup) mContentView.getParent()).removeView(mAlertView);
			}
		};
	}
}
