/*
 * Thin wrapper over one private SharedPreferences file for string values.
 */
package lanronix.bmw.util;

import android.content.Context;
import android.content.SharedPreferences;

import lanronix.bmw.BaseApplication;

/**
 * 应用的键值存储
 */
public class Preferences {
	private static final String NAME = "preferences";
	private final SharedPreferences mPreferences;

	private Preferences(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static Preferences getInstance() {
		// Makes a new wrapper on each call over the same file; BaseApplication.onCreate must have
		// run first.
		return new Preferences(BaseApplication.getInstance());
	}

	/**
	 * 没有保存过时返回null
	 */
	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes to disk synchronously on the calling thread.
		mPreferences.edit().putString(key, value).commit();
	}
}
