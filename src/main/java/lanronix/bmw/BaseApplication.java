/*
 * Keeps a static handle to the running application, initialises the image loader at startup and
 * reads the saved access token.
 */
package lanronix.bmw;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import lanronix.bmw.util.HttpRequest;
import lanronix.bmw.util.Preferences;

public class BaseApplication extends Application {
	protected static BaseApplication mInstance;

	public static BaseApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs.
		mInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 当前登录的验证信息
	 */
	public String getAuthToken() {
		// Gives an empty string, not null, when no token was saved.
		return Preferences.getInstance().getString(HttpRequest.ACCESS_TOKEN, "");
	}
}
