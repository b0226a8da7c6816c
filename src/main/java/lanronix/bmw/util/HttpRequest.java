/*
 * Wraps one shared asynchronous HTTP client so callers can send GET and POST requests with stored
 * credentials attached, and receive JSON or text callbacks. Form requests get access_mobile and
 * access_token from Preferences, except a POST to API_LOGIN. JSON bodies get an AuthToken field
 * from the application instead. Each public send method drops the request when there is no
 * network. A response handler creates an HttpHandler when it is built, which shows a loading
 * dialog or a no-network alert on a weakly held activity and dismisses the dialog when a response
 * arrives. The handler then routes the result to overridable success or failure hooks.
 */
package lanronix.bmw.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import lanronix.android.R;
import lanronix.bmw.BaseActivity;
import lanronix.bmw.BaseApplication;

/**
 * Http请求的帮助类
 */
public class HttpRequest {
	private static final String TAG = "lindev HttpRequest";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String ACCESS_MOBILE = "access_mobile";
	/**
	 * Login endpoint URL, assigned outside this class. POSTs to exactly this URL carry no stored
	 * credentials, and while it is null only a null URL matches it.
	 */
	public static String API_LOGIN;
	private static boolean auto_FixNoHttpResponseException = true;
	private static final int HTTP_PORT = 80;  
    private static final int HTTPS_PORT = 443;  

	private static class HttpClient {
		/**
		 * A single client instance serves every request sent through this class.
		 */
		private static final AsyncHttpClient client = new AsyncHttpClient();
		// 默认contentType
		private static final String CONTENT_TYPE_JSON = "application/json";
		private static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";
		private static final String mDefaultContentType = CONTENT_TYPE_JSON;

		/**
		 * Returns the URL unchanged, so callers must pass complete URLs.
		 */
		public static String getAbsoluteUrl(String relativeUrl) {
			return relativeUrl;
		}

		public static void get(String url, RequestParams params,
				AsyncHttpResponseHandler responseHandler) {
			client.get(getAbsoluteUrl(url), params, responseHandler);
		}

		public static void post(String url, RequestParams params,
				AsyncHttpResponseHandler responseHandler) {
			client.post(getAbsoluteUrl(url), params, responseHandler);
		}

		public static void post(String url, HttpEntity entity,
				AsyncHttpResponseHandler responseHandler) {
			post(url, entity, mDefaultContentType, responseHandler);
		}

		public static void post(String url, HttpEntity entity,
				String contentType, AsyncHttpResponseHandler responseHandler) {
			// Uses the application context rather than an activity, so the call keeps no reference
			// to a screen.
			client.post(BaseApplication.getInstance(), getAbsoluteUrl(url),
					entity, contentType, responseHandler);
		}
	}
	
	/**
	 * 设置验证信息 到请求的params里
	 * @param params
	 */
	private static void initAuthToken(RequestParams params){
		// A null params is left alone, so a request sent without params carries no credentials.
		if(params != null){
			params.put(ACCESS_MOBILE, Preferences.getInstance().getString(ACCESS_MOBILE));
			params.put(ACCESS_TOKEN, Preferences.getInstance().getString(ACCESS_TOKEN));
		}
	}
	
	/**
	 * 返回url的验证字段 比如这里返回 "?access_mobile=123&access_token=456"
	 * @return
	 */
	public static String getAuthToken(){
		// Values are concatenated as stored, without URL encoding. The leading '?' assumes the URL
		// has no query string yet.
		return "?" + ACCESS_MOBILE + "=" + Preferences.getInstance().getString(ACCESS_MOBILE) + 
				"&" + ACCESS_TOKEN + "=" + Preferences.getInstance().getString(ACCESS_TOKEN);
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// 打印请求参数方便调试（在添加验证信息之前打印，避免日志中出现token）
		if (params != null) {
			Log.d(TAG, "url:" + url + " HttpRequest get:"
					+ HttpClient.getAbsoluteUrl(url) + "?" + params.toString());
		}
		// Credentials are added after the log line, so they reach the GET query string but not the
		// log.
		initAuthToken(params);
		// Without a network the request is never sent and the handler gets no callback. Its
		// constructor may already have shown a no-network alert.
		if (NetWorkUtils.hasNetwork()) {
			HttpClient.get(url, params, responseHandler);
		}
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		// 打印请求参数方便调试（在添加验证信息之前打印，避免日志中出现token）
		if (params != null) {
			Log.d(TAG, "url:" + url + " HttpRequest post params:" + params.toString());
		}
		if(!TextUtils.equals(url, API_LOGIN)){
			initAuthToken(params);
		}
		if (NetWorkUtils.hasNetwork()) {
			HttpClient.post(url, params, responseHandler);
		}
	}

	public static void post(String url, JSONObject jsonObject,
			AsyncHttpResponseHandler responseHandler) {

		if (NetWorkUtils.hasNetwork()) {
			// getStringEntity adds the AuthToken field to the caller's own JSONObject. If building
			// the entity fails, null is passed on.
			HttpRequest.post(url, getStringEntity(jsonObject), responseHandler);
		}

	}

	public static void post(String url, HttpEntity httpEntity,
			AsyncHttpResponseHandler responseHandler) {

		if (NetWorkUtils.hasNetwork()) {
			HttpClient.post(url, httpEntity, responseHandler);
		}

	}

	/**
	 * 目前凡是参数是JSONObject类型的 都使用这里做请求
	 * 
	 * @param jsonObject
	 *            需要转换为HttpEntity的JSONObject
	 * @return StringEntity
	 */
	public static StringEntity getStringEntity(JSONObject jsonObject) {

		StringEntity stringEntity = null;
		try {
			// 在这里给json的参数里添加验证信息
			String authToken = BaseApplication.getInstance().getAuthToken();
			// This changes the caller's object, so reusing it for a second request overwrites the
			// same key.
			jsonObject.put("AuthToken", authToken);
			// The entity is declared as text/plain in UTF-8, while HttpClient.post passes
			// application/json as its separate content type argument.
			stringEntity = new StringEntity(jsonObject.toString(), "text/plain", "UTF-8");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Null when the JSON put or the encoding fails.
		return stringEntity;
	}

	/**
	 * Base class for JSON callbacks. Subclasses override onSuccess(JSONObject), onFailure(int,
	 * JSONObject) or onFailure(String) rather than the library methods.
	 */
	public static class HttpResponseHandler extends JsonHttpResponseHandler {
		private HttpHandler mHandler;
		
		public HttpResponseHandler(Activity activity, boolean showLoadingDialog,
				boolean showNoNetwork){
			super();
			init(activity, showLoadingDialog, showNoNetwork);
		}
		
		/**
		 * Shows the no-network alert by default. The one-argument constructor also defaults to
		 * showing the loading dialog.
		 */
		public HttpResponseHandler(Activity activity, boolean showLoadingDialog){
			super();
			init(activity, showLoadingDialog, true);
		}
		public HttpResponseHandler(Activity activity){
			super();
			init(activity, true, true);
		}
		
		private void init(Activity activity, boolean showLoadingDialog,
				boolean showNoNetwork) {
			mHandler = new HttpHandler(activity, showLoadingDialog, showNoNetwork);
		}

		public Activity getActivity(){
			return mHandler.getActivity();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			// Dismisses the loading dialog and logs before dispatching, so the hooks run after the
			// dialog is gone.
			mHandler.onSuccess(statusCode, response.toString());
			// A 200 whose body has an ERROR key counts as a failure, as does any other status the
			// library delivers as success. For example, a 201 goes to onFailure(201, response).
			if(statusCode == 200){
				if(response.has("ERROR")){
					onFailure(statusCode, response); 
				}else{
					onSuccess(response);
				}	
			}else{
				onFailure(statusCode, response); 
			}
 
		}

		public void onSuccess(JSONObject response) {

		}
 
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject response) {
 			super.onFailure(statusCode, headers, throwable, response);
			// Shows the request-failed alert with the status code, dismisses the dialog and logs.
			// A null body is logged as an empty string.
			mHandler.onFailure(statusCode,response == null? "":response.toString(), throwable);
			// Only the JSON hook runs here, so a JSON failure never reaches the toast in
			// onFailure(int, String).
			onFailure(statusCode, response); 
		}
		
		@Override  
		public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
			super.onFailure(statusCode, headers, response, throwable);
			mHandler.onFailure(statusCode, response, throwable);
			// Leads to onFailure(int, String), which shows the body as a toast and then calls
			// onFailure(String).
			onFailure(statusCode, response); 
		}
		public void onFailure(int statusCode, JSONObject response){
			
		}
		/**
		 * Overriding this without calling super removes both the toast and the onFailure(String)
		 * hook.
		 */
		public void onFailure(int statusCode, String strResponse){
			if(mHandler.getActivity() instanceof BaseActivity){
				((BaseActivity)mHandler.getActivity()).showCustomToast(strResponse);
			}
			onFailure(strResponse);
		}
		public void onFailure(String strResponse){
			
		}
	}

	/**
	 * Text counterpart of HttpResponseHandler. Subclasses override onSuccess(String) and
	 * onFailure(int, String).
	 */
	public static class HttpTextHandler extends TextHttpResponseHandler {
		private HttpHandler mHandler;
		
		public HttpTextHandler(Activity activity, boolean showLoadingDialog,
				boolean showNoNetwork){
			super();
			init(activity, showLoadingDialog, showNoNetwork);
		}
		
		public HttpTextHandler(Activity activity, boolean showLoadingDialog){
			super();
			init(activity, showLoadingDialog, true);
		}
		public HttpTextHandler(Activity activity){
			super();
			init(activity, true, true);
		}
		
		private void init(Activity activity, boolean showLoadingDialog,
				boolean showNoNetwork) {
			mHandler = new HttpHandler(activity, showLoadingDialog, showNoNetwork);
		}

		public Activity getActivity(){
			return mHandler.getActivity();
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String response) { 
			mHandler.onSuccess(statusCode, response);
			if(statusCode == 200){
				// Any occurrence of the substring ERROR, even inside a value, sends a 200 response
				// to onFailure(int, String).
				if(response.contains("ERROR")){
					onFailure(statusCode, response); 
				}else{
					onSuccess(response);
				}	
			}else{
				onFailure(statusCode, response); 
			}
			
			
		}
 
		public void onSuccess(String response) {

		}
		
		public void onFailure(int statusCode, String response){
			
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,String response, Throwable throwable) {
			// The library's own onFailure is not called here, and no toast is shown. The hook
			// receives the raw body.
			Log.d(TAG, "onFailure, exception:", throwable);
			mHandler.onFailure(statusCode, response, throwable);
			onFailure(statusCode, response); 
		}
 
	}
	
	private static class HttpHandler{
		/**
		 * Held weakly so a pending request does not keep a closed activity alive.
		 */
		private final WeakReference<Activity> mReference;
		
		public HttpHandler(Activity activity, boolean showLoadingDialog,
				boolean showNoNetwork){
			mReference = new WeakReference<Activity>(activity);
			// The network is checked once when the handler is built, before the send method checks
			// it again.
			if (NetWorkUtils.hasNetwork()) {
				if (showLoadingDialog) {
					showLoadingDialog();// 显示加载框
				}

			} else {

				// The alert appears only when requested and only on BaseActivity screens.
				if (showNoNetwork && activity instanceof BaseActivity) {
					((BaseActivity) activity).showNoNetworkAlert();// 显示无网络状态提示框

				}

			}

		}
		
		public Activity getActivity(){
			return mReference.get();
		}
		
		private void showLoadingDialog(){
			 
			try {
				Activity mActivity = mReference.get();
				// Skips UI work for a collected or finishing activity. The surrounding catch
				// discards any exception, so a late callback cannot crash the caller.
				if (mActivity == null || mActivity.isFinishing()) {
					return;
				}
				if (mActivity instanceof BaseActivity) {
					((BaseActivity) mActivity).showLoadingDialog(mActivity
							.getString(R.string.loading));
				}
			} catch (Exception e) {

			}
		}
		
		private void dismissLoadingDialog(){
 
			try {
				Activity mActivity = mReference.get();
				if (mActivity == null || mActivity.isFinishing()) {
					return;
				}

				if (mActivity instanceof BaseActivity) {
					((BaseActivity) mActivity).dismissLoadingDialog();
				}
			} catch (Exception e) {

			}
		}
		
		private void showAlertCrouton(int textId, int num){
			
			try {
				Activity mActivity = mReference.get();
				if (mActivity == null || mActivity.isFinishing()) {
					return;
				}
				if (mActivity instanceof BaseActivity) {
					((BaseActivity) mActivity).showAlertCrouton(
							mActivity.getString(textId,
									num));
				}
			} catch (Exception e) {
			}
		}
		
		public void onFailure(int statusCode, String response, Throwable throwable){
			// The alert is shown before the dialog is dismissed. Both are skipped once the
			// activity is gone.
			showAlertCrouton(R.string.network_request_fail, statusCode);
			dismissLoadingDialog();
			Log.d(TAG, "onFailure(int statusCode, response): (" + statusCode + "," + response
					+ ")\nException:", throwable);
			throwable.printStackTrace();
		}
		
		public void onSuccess(int statusCode, String response){
			Log.d(TAG, "onSuccess(int statusCode, response): (" + statusCode + "," + response + ")");
			dismissLoadingDialog();
		}
 
	}

}
