/*
 * Shows the shop home page in a WebView with JavaScript, DOM storage and an app cache in the app's
 * cache directory. It registers a WebNativeInterface built on this fragment as the page script
 * object named Android. Every link the page follows goes to HttpConfig.openPage instead of loading
 * in place. The start page loads when the view is built and again on each resume, and showURL lets
 * other code switch the page.
 */
package cn.belsano.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belsano.R;
import cn.belsano.BelsaNoFragment;
import cn.belsano.activities.MainTabActivity;
import cn.belsano.utils.HttpConfig;
import cn.belsano.utils.WebNativeInterface;

public class WebHomeFragment extends BelsaNoFragment {
	
	private WebView wvWeb;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_webhome, container, false);
		wvWeb = (WebView) mView.findViewById(R.id.wvWeb);
		wvWeb.getSettings().setJavaScriptEnabled(true);
		wvWeb.getSettings().setDomStorageEnabled(true);
		// 8*1024*1024 is 8388608 bytes, an 8 MB cap for the app cache.
		wvWeb.getSettings().setAppCacheMaxSize(8*1024*1024);
		String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
		wvWeb.getSettings().setAppCachePath(appCachePath);
		wvWeb.getSettings().setAllowFileAccess(true);
		wvWeb.getSettings().setAppCacheEnabled(true);
		// Page scripts reach this object as window.Android, so renaming it breaks every script
		// call that uses that name.
		wvWeb.addJavascriptInterface(new WebNativeInterface(this), "Android");
		wvWeb.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		wvWeb.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				HttpConfig.openPage(view, url);
				// Returning true tells the WebView the URL was handled, so it does not load the
				// link itself.
				return true;
			}
		});
		wvWeb.loadUrl("http://app.shopapp.example");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the start page, which replaces any page opened through showURL. On
		// first display the page therefore loads twice, once here and once in onCreateView.
		wvWeb.loadUrl("http://app.shopapp.example");
	}

	@Override
	protected void init() {
	}

	@Override
	public void initViews() {
	}

	@Override
	protected void initEvents() {
	}

	/**
	 * 获取 webview
	 */
	public WebView getWebView() {
		return wvWeb;
	}

	/**
	 * 显示浏览器
	 * @param url 网址
	 */
	@Override
	public void showURL(final String url) {
		Log.i(TAG, "showURL: url="+url);
		// post queues the load on the WebView's UI thread, because WebView methods must not run on
		// the background thread that script interface calls arrive on.
		wvWeb.post(new Runnable() {
			@Override
			public void run() {
				wvWeb.loadUrl(url);
			}
		});
	}

	/**
	 * 选择拍照方式
	 */
	@Override
	public void showCameraMenu() {
		((MainTabActivity)getActivity()).showCameraMenu();
	}
	
}
