package cn.belsano;

import cn.belsano.models.MineShop;

import lanronix.bmw.BaseApplication;
import lanronix.bmw.util.HttpRequest;

import timber.log.Timber;

public class BelsaNoApplication extends BaseApplication {
	static {
		HttpRequest.API_LOGIN = "http://app.service.example/v2/restful/common/login";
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
