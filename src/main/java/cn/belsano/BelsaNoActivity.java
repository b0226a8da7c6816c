/*
 * Base for the app's activities. It binds ButterKnife views whenever a layout is set, logs in
 * against the server, recovers from expired tokens, loads detail records and toggles a shared
 * load-failed panel. login posts the mobile number and the MD5 hash of the password. On success it
 * stores the shop model plus the access mobile and token in Preferences, saves the credentials,
 * then fires onLoginSuccess and onValidTokenGot. isInvalidToken lets any response handler start a
 * silent re-login through autoLogin, and queryDetail checks it before passing data to
 * initDetailUI. The empty methods are hooks that subclasses override.
 */
package cn.belsano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.belsano.activities.LoginActivity;
import cn.belsano.activities.MainTabActivity;
import cn.belsano.activities.WelcomeActivity;
import cn.belsano.models.MineShop;
import cn.belsano.utils.HttpConfig;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;

import org.json.JSONObject;

import lanronix.bmw.BaseActivity;
import lanronix.bmw.util.HttpRequest;
import lanronix.bmw.util.Preferences;
import lanronix.bmw.util.Utility;

public abstract class BelsaNoActivity extends BaseActivity {
	protected static final String LOAD_FAILED = "加载失败...";
	public static final String LOAD_NO_DATA = "请到电脑端添加相关信息";

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding after super.setContentView means the views to inject already exist in the
		// inflated layout.
		ButterKnife.bind(this);
	}

	/**
	 * 自动登录
	 */
	protected void autoLogin() {
		// Assumes the returned list holds at least two entries. Login is skipped unless both are
		// non-empty, and showProgress false keeps it silent.
		ArrayList<String> userinfo = LoginActivity.getAccountInfo(); 
		// Get the saved username and password
		String username = userinfo.get(0);
		String password = userinfo.get(1);

		// Login automatically

		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			login(username, password, false);
		} 

	}

	/**
	 * 登陆成功后调用
	 */
	protected void onLoginSuccess() {

	}

	/**
	 * 登陆操作
	 * 
	 * @param username
	 * @param password
	 * @param showProgress
	 */
	protected void login(final String username, final String password,
			boolean showProgress) {

		// Missing credentials open another screen with request code 100 instead: LoginActivity
		// when a username exists without a password, otherwise WelcomeActivity.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			// 没有用户名时跳转到欢迎页面 用来注册登陆
			if(!TextUtils.isEmpty(username)){
				
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 100);
			} else {
				Intent intent = new Intent(this, WelcomeActivity.class);
				startActivityForResult(intent, 100);
			}
		
		} else {
			final String device_token = UmengRegistrar
					.getRegistrationId(this);
			Log.d(TAG, "device_token:" + device_token);
			RequestParams params = new RequestParams();
			params.put("mobile", username);
			// The password is sent as its MD5 hash.
			params.put("password", Utility.md5(password));
			params.put("mobileType", "1");

			Log.d("peter", "requestLogin");
			HttpRequest.post(HttpConfig.getUrl("API_V2_LOGIN"), params,
					// 使用自定义的HttpResponseHandler
					new HttpRequest.HttpResponseHandler(this, showProgress) {
								@Override
								public void onSuccess(JSONObject response) {
									super.onSuccess(response);
									if (HttpConfig.isResultOK(response)) {
										try {
											JSONObject data = response
													.getJSONObject("response");
											// A parse failure here is only printed; the tokens
											// below are still stored, and the login still counts
											// as successful.
											BelsaNoApplication.getInstance().mineShop = new Gson().fromJson(data.toString(), MineShop.class);
										} catch (Exception e) {
											e.printStackTrace();
										}
										Preferences
												.getInstance()
												.putString(
														"access_mobile",
														HttpConfig
																.getString(
																		response,
																		"access_mobile"));
										Preferences
												.getInstance()
												.putString(
														"access_token",
														HttpConfig
																.getString(
																		response,
																		"access_token"));

										// 写入用户名密码
										LoginActivity.saveAccountInfo(username,
												password);
										// These hooks fire after the credentials are saved, so
										// overrides can rely on the stored token.
										onLoginSuccess();
										onValidTokenGot();

										// Only a LoginActivity moves on to the main tabs and
										// finishes with RESULT_OK; other activities stay where
										// they are.
										if (BelsaNoActivity.this instanceof LoginActivity) {
											startActivity(MainTabActivity.class);
											setResult(Activity.RESULT_OK);
											finish();
										}
									} else {
										showCustomToast(HttpConfig
												.getJsonError(response));
									}

								}

								@Override
								public void onFailure(int statusCode,
										String strResponse) {
									super.onFailure(statusCode, strResponse);
									// Any transport failure sends the user to the login screen
									// with request code 100.
									Intent intent = new Intent(
											BelsaNoActivity.this,
											LoginActivity.class);
									startActivityForResult(intent, 100);
								}
							});
		}
	}

	/**
	 * 判断是不是凭证失效 是的话重新登录
	 * 
	 * @param response
	 * @return
	 */
	public boolean isInvalidToken(JSONObject response) {
		// Starts true, so a missing response field throws, lands in the catch and reports an
		// invalid token without calling autoLogin.
		boolean invalidToken = true;
		try {
			if (TextUtils.equals("凭证失效", response.getString("response"))) {
				autoLogin();
			} else {
				invalidToken = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return invalidToken;
	}

	/**
	 * 重新获取到token
	 */
	protected void onValidTokenGot() {

	}

	/**
	 * 显示加载失败
	 * 
	 * @param str
	 */
	public void showLoadFailedUI(String str) {
		findViewById(R.id.load_failed_container).setVisibility(View.VISIBLE);
		TextView failNoticeView = (TextView) findViewById(R.id.fail_notice);
		failNoticeView.setText(str);
	}

	/**
	 * 隐藏加载失败
	 */
	public void hideLoadFailedUI() {
		findViewById(R.id.load_failed_container).setVisibility(View.GONE);
	}

	/**
	 * 请求到详情后 进行相应界面更详情初始化
	 * 
	 * @param response
	 */
	protected void initDetailUI(JSONObject response) {

	}

	/**
	 * 查询详情
	 * 
	 * @param target
	 *            查询类型
	 * @param id
	 *            查询对象的id
	 */
	protected void queryDetail(int target, long id) {
		// Example: target 3 and id 42 append 3/42 to the query endpoint.
		String url = target + "/" + id;
		RequestParams requestParams = new RequestParams();
		HttpRequest.post(HttpConfig.getUrl("API_V2_QUERY_FIND") + url,
				requestParams, new HttpRequest.HttpResponseHandler(this, true) {
					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						// An expired token starts autoLogin inside isInvalidToken and skips
						// initDetailUI for this reply.
						if (!isInvalidToken(response)) {
							Log.d("zheng", "response:" + response);
							try {
								initDetailUI(response.getJSONObject("response"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(String strResponse) {
						super.onFailure(strResponse);
					}
				});

	}

	protected String getBookingNotice(int status) {
		// Codes 0, 1 and 2 each have their own text; any other value falls back to the text for 0.
		String notice = "";
		switch (status) {
		case 0:
			notice = "待完成";
			break;
		case 1:
			notice = "已完成";
			break;
		case 2:
			notice = "已过期";
			break;

		default:
			notice = "待完成";
			break;
		}
		return notice;
	}

	/**
	 * 返回
	 */
	public void onBack() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * 获取当前登录用户信息
	 * 
	 * @return
	 */
	public String getUserinfo() {
		String mobile = Preferences.getInstance().getString("access_mobile", "");
		String token = Preferences.getInstance().getString("access_token", "");
		// Builds the JSON by joining strings; missing preference values become empty fields.
		return "{\"access_token\":\"" + token + "\",\"access_mobile\":\""
				+ mobile + "\"}";
	}

	/**
	 * 切换消息导航栏
	 */
	public void showMessageTab() {
		Bundle bundle = new Bundle();
		bundle.putString("excute", "showMessageTab");
		startActivity(MainTabActivity.class, bundle);
	}

	public void showURL(String json) {

	}

	public void hideTabBar() {

	}

	public void showTabBar() {

	}
	
	public void showCameraMenu() {
		
	}
	
	public String getCameraUrl() {
		return "";
	}
	
	public void showHomeTab(){
		startActivity(MainTabActivity.class);
		setResult(Activity.RESULT_OK);
		finish();
	}

}
