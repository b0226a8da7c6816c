/*
 * Central endpoint table and JSON reply helpers for the app's HTTP layer. The REST URLs are built
 * by joining paths onto the version 1 and version 2 base addresses. A lazily filled name-to-URL
 * map lets callers look up an endpoint by its constant's name. openPage decides whether a link
 * stays inside the WebView. The remaining helpers pull the result, params, content, error and
 * response fields out of server replies, turning parse failures into empty or null values instead
 * of exceptions.
 */
package cn.belsano.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConfig {
	
	public static final String V1_BASE_URL = "http://app.petapp.example/";
	public static final String V2_BASE_URL = "http://app.petapp.example/v2/";
	public static final String API_V2_H5_HOME = "http://app.petapp.example";
	
	public static final String API_V2_HELP = "http://app.petapp.example/help.html";
	public static final String API_V2_ADDRESS = "http://app.petapp.example/address.html";	
	public static final String API_V2_ABOUT = "http://app.petapp.example/about.html";
	public static final String API_V2_FAV = "http://app.petapp.example/orders.html";
	public static final String API_V2_MESSAGE = "http://app.petapp.example/message.html";
	public static final String API_V2_ORDERS = "http://app.petapp.example/orders.html";	
	
	public static final String API_V2_INDIVIDUAL = "http://app.petapp.example/pages/individual/individual_index.html";
	
	public static final String API_V2_ADD_PET_SERVER = "http://app.petapp.example/pages/pet_service/pet_sevice_add.html?page=add";
	public static final String API_V2_ADD_ADOPT_SERVER = "http://app.petapp.example/pages/pet_service/chioice_isnew.html?service=jiyang";
	public static final String API_V2_ADD_TRAIN_SERVER = "http://app.petapp.example/pages/pet_service/chioice_isnew.html?service=xunlian";
	public static final String API_V2_ADD_BEAUTY_SERVER = "http://app.petapp.example/pages/pet_service/chioice_isnew.html?service=meirong";
	
	public static final String API_V2_LICENSE_ADD = "http://app.petapp.example/pages/license/add_license.html";
	public static final String API_V2_LICENSE_VIEW = "http://app.petapp.example/pages/license/see_license.html";
	
	
	
	/**
	 * Each endpoint is a base URL plus a relative path, and both bases already end in a slash. The
	 * two query paths also end in a slash, so a caller's suffix joins on directly.
	 */
	public static final String API_REGIST = V1_BASE_URL+"restful/common/register";
	public static final String API_FIND_PASSWORD = V1_BASE_URL+"restful/common/findpassword";
	public static final String API_VERIFY_CODE = V1_BASE_URL+"restful/common/vercode";
	public static final String API_V2_LOGIN = V2_BASE_URL+"restful/common/login";
	public static final String API_V2_QUERY_FIND = V2_BASE_URL+"restful/query/find/";
	public static final String API_V2_QUERY_LIST = V2_BASE_URL+"restful/query/list/";
	public static final String API_V2_STATISTICS = V2_BASE_URL+"restful/statistics";
	public static final String API_V2_SAVE = V2_BASE_URL+"post/save";
	public static final String API_V2_UPDATE = V2_BASE_URL+"post/update";
	public static final String API_V2_DELETE = V2_BASE_URL+"post/delete";
	
	/**
	 * A reply counts as successful only when its result field equals RESULT_OK. PARAMS names the
	 * nested object that getString reads from.
	 */
	public static final String RESULT = "result";
	public static final String RESULT_OK = "1";
	public static final String PARAMS = "params";
	public static final String INVALID_TOKEN = "凭证失效";
	/**
	 * Mutable, process-wide and initially empty, so every reader sees the last value written
	 * anywhere.
	 */
	public static String orderType = "";
	public static final int COUNT_PER_PAGE = 100;
	public static final String QUERY_ID = "QUERY_ID";
	public static final String QUERY_TYPE = "QUERY_TYPE";
	
	/**
	 * Lookup table filled on demand by initUrl. It holds only the two base URLs and ten REST
	 * endpoints, not the page URLs.
	 */
	private static Map<String, String> URL_MAP = new HashMap<String, String>();
	public static String getUrl(String Key) {
		// The first call fills the map. A name that is not a key, such as API_V2_HELP, returns
		// null.
		if (URL_MAP.size() == 0 ) initUrl();
		 return URL_MAP.get(Key);
	}

	public static void initUrl() {
		// Clearing first means a repeated call just rebuilds the same twelve entries.
		URL_MAP.clear();
		URL_MAP.put("V1_BASE_URL",  V1_BASE_URL );
		URL_MAP.put("V2_BASE_URL",  V2_BASE_URL );
		URL_MAP.put("API_REGIST",  API_REGIST );
		URL_MAP.put("API_FIND_PASSWORD",  API_FIND_PASSWORD );
		URL_MAP.put("API_VERIFY_CODE",  API_VERIFY_CODE );
		URL_MAP.put("API_V2_LOGIN",  API_V2_LOGIN );
		URL_MAP.put("API_V2_QUERY_FIND",  API_V2_QUERY_FIND );
		URL_MAP.put("API_V2_QUERY_LIST",  API_V2_QUERY_LIST );
		URL_MAP.put("API_V2_STATISTICS",  API_V2_STATISTICS );
		URL_MAP.put("API_V2_SAVE",  API_V2_SAVE );
		URL_MAP.put("API_V2_UPDATE",  API_V2_UPDATE );
		URL_MAP.put("API_V2_DELETE",  API_V2_DELETE );
	}
	
	/** 本应用网页所在的主机 */
	private static final List<String> PAGE_HOSTS = Arrays.asList("app.petapp.example", "app.service.example",
			"app.petservice.example", "app.shop-service.example", "app.shopapp.example");

	/**
	 * 网页里点开的链接: 本应用的网页在这个WebView里显示, 其他网址交给浏览器, 不让它们调用本地接口
	 */
	public static void openPage(WebView view, String url) {
		// Routing looks only at the exact host, ignoring scheme, port and path. A URL with no host
		// gives null, which is not in the list, so it goes to the external view intent;
		// startActivity throws if no app can handle that intent.
		Uri uri = Uri.parse(url);
		if (PAGE_HOSTS.contains(uri.getHost())) {
			view.loadUrl(url);
		} else {
			view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	public static String getAbsolutImageUrl(String images) {
		images = (images != null) ? images : "";
		if ( !images.startsWith("http://") && !images.startsWith("https://")) {
			images = "http://m.petapp.example" + images;
		}
		return images;
	}
	
	public static boolean isResultOK(String sResult) {
		// TextUtils.equals accepts null, so a null result is simply not OK.
		return TextUtils.equals(sResult, RESULT_OK);
	}
	
	public static boolean isResultOK(JSONObject jsonObject) {
		boolean isResultOK = false;
        // A missing result key is caught and reported as not OK instead of being thrown.
        try {
        	isResultOK = isResultOK(jsonObject.getString(RESULT));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return isResultOK;
	}
	
	public static String getString(JSONObject jsonObject, String paramName) {
		String sValue = "";
		try {
			// Reads params.paramName. If params or the field is absent, the empty default is
			// returned.
			sValue = jsonObject.getJSONObject(PARAMS).getString(paramName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sValue;
	}
	
	public static JSONArray getJsonContent(JSONObject jsonObject) {
		JSONArray jsonArrayContent = null;
		try {
			// Expects response to be an object that holds a content array. Otherwise the exception
			// is swallowed and null is returned, so callers must check for null.
			jsonArrayContent = jsonObject
					.getJSONObject("response")
					.getJSONArray("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArrayContent;
	}
	
	public static String getJsonError(JSONObject jsonObject) {
		String sError = "";
		try {
			// A missing error key yields an empty string.
			sError = jsonObject.getString("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sError;
	}
	
	public static String getErrorMsg(JSONObject jsonObject) {
		String sError = "";
		try {
			// A missing response key yields an empty string. This reads the same field that
			// getJsonContent treats as an object.
			sError = jsonObject.getString("response");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sError;
	}	
}
