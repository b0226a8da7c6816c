/*
 * Reports whether the device has a usable connection by reading the Wi-Fi and mobile network
 * states from the system connectivity service, through the application instance.
 */
package lanronix.bmw.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lanronix.bmw.BaseApplication;

/**
 * 判断是否有网络的工具类
 */
public class NetWorkUtils {
	/**
	 * 获取当前网络状态的类型
	 * @return NetWorkState
	 */
	private static NetWorkState getConnectState() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo.State wifiState = null;
		NetworkInfo.State mobileState = null;
		if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
			wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
		}
		if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.getState();
		}
		// When both infos exist, Wi-Fi down with mobile connected gives MOBILE, both down gives
		// NONE, and Wi-Fi connected falls through to WIFI. If the Wi-Fi info is missing, the
		// result is NONE even with mobile connected.
		if (wifiState != null && mobileState != null) {
			if (NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED == mobileState) {
				return NetWorkState.MOBILE;
			} else if (NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED != mobileState) {
				return NetWorkState.NONE;
			}
		}
		if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
			return NetWorkState.WIFI;
		}
		return NetWorkState.NONE;
	}

	/**
	 * 判断是否有网络
	 * @return boolean
	 */
	public static boolean hasNetwork() {
		NetWorkState state = getConnectState();
		// WIFI and MOBILE both count as connected.
		return state == NetWorkState.NONE ? false : true;
	}

	/**
	 * 网络状态的枚举
	 */
	public enum NetWorkState {
		WIFI, MOBILE, NONE;
	}
}
