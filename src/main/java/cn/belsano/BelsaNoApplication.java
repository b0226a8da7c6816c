/*
 * Application that holds the logged-in shop model.
 */
package cn.belsano;

import cn.belsano.models.MineShop;
import cn.belsano.utils.HttpConfig;

import lanronix.bmw.BaseApplication;
import lanronix.bmw.util.HttpRequest;

import timber.log.Timber;

public class BelsaNoApplication extends BaseApplication {
	static {
		// Runs at class load, before any request, so the shared HttpRequest login endpoint points
		// at this app's V2 login URL.
		HttpRequest.API_LOGIN = HttpConfig.API_V2_LOGIN;
	}

	public MineShop mineShop;

	public static BelsaNoApplication getInstance() {
		return (BelsaNoApplication) mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Timber.plant(new Timber.DebugTree());
	}

}
