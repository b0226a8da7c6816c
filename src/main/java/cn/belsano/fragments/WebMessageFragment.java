/*
 * Shows the message page in a WebView set up like the home tab, with JavaScript, DOM storage and
 * an 8 MB app cache in the app cache directory. Unlike the home tab, it registers no script
 * interface and loads its page only once, when the view is built.
 */
package cn.belsano.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belsano.R;
import cn.belsano.BelsaNoFragment;

public class WebMessageFragment extends BelsaNoFragment {

	private WebView wvWeb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_webmessage, container, false);
		wvWeb = (WebView) mView.findViewById(R.id.wvWeb);
		wvWeb.getSettings().setJavaScriptEnabled(true);
		wvWeb.getSettings().setDomStorageEnabled(true);
		wvWeb.getSettings().setAppCacheMaxSize(8*1024*1024);
		String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
		wvWeb.getSettings().setAppCachePath(appCachePath);
		wvWeb.getSettings().setAllowFileAccess(true);
		wvWeb.getSettings().setAppCacheEnabled(true);
		wvWeb.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this same WebView, and returning true marks each URL as
				// handled.
				view.loadUrl(url);
				return true;
			}
		});
		wvWeb.loadUrl("http://app.shopapp.example/message.html");
		return super.onCreateView(inflater, container, savedInstanceState);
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

}
