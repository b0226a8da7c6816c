/*
 * List screen with a search box that filters the list by keywords. Submitting a query stores it in
 * mKeywords and calls the subclass's startSearch. Typing schedules a delayed tip, which shows as a
 * toast only if the text hasn't changed in the meantime. The right button opens search and empties
 * the list; back or the left button closes it and reloads through onRefresh with blank keywords.
 */
package cn.belsano;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.SearchView.OnCloseListener;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.Toast;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import lanronix.bmw.util.Utility;

public abstract class BaseSearchActivity extends BaseListActivity {

	protected String mKeywords;
	protected SearchView mSearchView;
	private ActionBar.LayoutParams mSearchParams;
	/**
	 * Runs the delayed search-tip tasks off the UI thread; onDestroy shuts it down so pending tips
	 * don't fire after the screen is gone.
	 */
	private final ScheduledExecutorService mScheduledExecutor = Executors
			.newScheduledThreadPool(10);
	/**
	 * Latest non-empty query text; a tip task compares its own text against it to tell whether
	 * newer typing has replaced it.
	 */
	private String mCurrentSearchTip;
	private Context mContext;
	private MyHandler mHandler;

	@Override
	protected void initViews() {
		super.initViews();
		initSearchView();

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@SuppressLint("InflateParams")
	protected void initSearchView() {
		mContext = this;
		mHandler = new MyHandler();
		mSearchView = (SearchView) findViewById(R.id.search_view);
		mSearchView.setIconified(false);

		// Looks up SearchView's inner text field by its framework id so its text and hint can be
		// colored white.
		int id = getResources().getIdentifier("android:id/search_src_text",
				null, null);
		EditText textView = (EditText) mSearchView.findViewById(id);

		textView.setTextColor(Color.WHITE);
		textView.setHintTextColor(Color.WHITE);

		mSearchView.setOnCloseListener(new OnCloseListener() {

			@Override
			public boolean onClose() {
				return true;
			}
		});

		mSearchView.setOnQueryTextListener(new OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				mKeywords = query;
				Utility.hideSoftInput(BaseSearchActivity.this);
				startSearch();
				Log.d("zheng", "query:" + query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Empty text leaves mCurrentSearchTip unchanged, so a tip already pending for the
				// last non-empty text can still show.
				if (newText != null && newText.length() > 0) {
					mCurrentSearchTip = newText;
					showSearchTip(newText);
				}
				return true;
			}
		});

		mSearchParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		        
		mSearchView.requestFocus();
	}

	public void showSearchTip(String newText) {

		// Debounce example: typing a, then ab, within 500 ms schedules two tasks. The first finds
		// mCurrentSearchTip is ab and skips; the second toasts "ab search tip".
		schedule(new SearchTipThread(newText), 500);
	}

	public ScheduledFuture<?> schedule(final Runnable command, final long delayTimeMills) {
		return mScheduledExecutor.schedule(command, delayTimeMills, TimeUnit.MILLISECONDS);
	}

	class SearchTipThread implements Runnable {
		String newText;

		public SearchTipThread(String newText) {
			this.newText = newText;
		}

		@Override
		public void run() {
			if (newText != null && newText.equals(mCurrentSearchTip)) {
				// Runs on an executor thread, so the text goes as a message to MyHandler, which
				// was created in initSearchView and shows the toast on that thread's looper.
				mHandler.sendMessage(mHandler.obtainMessage(1, newText
						+ " search tip"));
			}
		}
	}

	private void quitSearchUI() {
		mSearchView.setVisibility(View.GONE);
		findViewById(R.id.tv_top_bar).setVisibility(View.VISIBLE);
		mKeywords = "";
		onRefresh();
	}

	@Override
	public void onLeftClicked(View view) {
		if (mSearchView.getVisibility() == View.VISIBLE) {
			quitSearchUI();
		} else
			super.onLeftClicked(view);
	}

	@Override
	public void onBackPressed() {
		if (mSearchView.getVisibility() == View.VISIBLE) {
			quitSearchUI();
		} else
			super.onBackPressed();
	}

	@Override
	public void onRightClicked(View view) {
		super.onRightClicked(view);
		mSearchView.setVisibility(View.VISIBLE);
		findViewById(R.id.tv_top_bar).setVisibility(View.GONE);
		mAdapter.clear();
		mSearchView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		mScheduledExecutor.shutdownNow();
		super.onDestroy();
	}

	protected abstract void startSearch();

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	}
}
