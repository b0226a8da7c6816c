/*
 * Shows the orders page in a WebView with JavaScript and DOM storage on, an 8 MB app cache in the
 * app cache directory, and a WebNativeInterface exposed to scripts as "Android". The order type
 * comes from the static HttpConfig.orderType. Because the client returns true, each link the page
 * follows goes to HttpConfig.openPage and the WebView does not load it itself.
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

public class WebOrdersActivity extends BelsaNoActivity {
    private WebView wvWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        wvWeb = (WebView) findViewById(R.id.wvWeb);

        wvWeb.getSettings().setJavaScriptEnabled(true);
        wvWeb.getSettings().setDomStorageEnabled(true);
        wvWeb.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        wvWeb.getSettings().setAppCachePath(appCachePath);
        wvWeb.getSettings().setAllowFileAccess(true);
        wvWeb.getSettings().setAppCacheEnabled(true);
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

        // Read once, when the activity is created, so a later change to HttpConfig.orderType has
        // no effect until the screen is opened again.
        String type = HttpConfig.orderType;
        // The value is appended as it stands; a null type becomes the text "null" in the URL.
        wvWeb.loadUrl("http://app.service.example/orders.html?type=" + type);
    }

    @Override
    protected void initViews() {
        setTitle("我的订单");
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
