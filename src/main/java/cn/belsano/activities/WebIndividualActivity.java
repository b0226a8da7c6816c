/*
 * Shows the individual index page in a WebView with JavaScript and DOM storage on, an 8 MB app
 * cache in the app cache directory, and a WebNativeInterface exposed to scripts as "Android". It
 * reuses the about screen's layout. Because the client returns true, each link the page follows is
 * handed to HttpConfig.openPage and not loaded by the WebView itself.
 */
package cn.belsano.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.utils.HttpConfig;
import cn.belsano.utils.WebNativeInterface;

public class WebIndividualActivity extends BelsaNoActivity {
    private WebView wvWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_about_belsano);

        wvWeb = (WebView) findViewById(R.id.wvWeb);

        wvWeb.getSettings().setJavaScriptEnabled(true);
        wvWeb.getSettings().setDomStorageEnabled(true);
        wvWeb.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        wvWeb.getSettings().setAppCachePath(appCachePath);
        wvWeb.getSettings().setAllowFileAccess(true);
        wvWeb.getSettings().setAppCacheEnabled(true);
        // Page scripts call into the app through the global "Android".
        wvWeb.addJavascriptInterface(new WebNativeInterface(this), "Android");
        wvWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //本应用的网页用WebView加载显示, 其他网址交给浏览器
                HttpConfig.openPage(view, url);
                //返回true
                return true;
            }
        });

        wvWeb.loadUrl("http://app.service.example/pages/individual/individual_index.html");
    }

    @Override
    protected void initViews() {
        // Sets the title only; the page load is started in onCreate.
        setTitle("散客");
    }

    @Override
    protected void initEvents() {

    }

    public void onClick(View view) {
        int vId = view.getId();

        switch (vId) {

        }
    }
}
