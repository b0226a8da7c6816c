/*
 * Click debouncing and a camera-feature check; the debounce window counts from the last accepted
 * click.
 */
package cn.belsano.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtils {
	private static long sLastClickTime;

	/**
	 * 500毫秒内的第二次点击算作重复点击
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long interval = time - sLastClickTime;
		// Rejected clicks leave sLastClickTime alone, so clicks at 0, 300 and 600 ms give false,
		// true, false.
		if (0 < interval && interval < 500) {
			return true;
		}
		sLastClickTime = time;
		return false;
	}

	public static boolean isExistCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
