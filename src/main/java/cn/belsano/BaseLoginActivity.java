/*
 * Base for login screens: it names the shared-preference file and keys for saved credentials and
 * declares success and failure callbacks that each subclass must implement.
 */
package cn.belsano;

public abstract class BaseLoginActivity extends BelsaNoActivity {
	
	public static final String SHARED_PREFERENCES_LOGIN = "shared_preferences_login";
	public static final String KEY_LOGIN_USERNAME = "key_login_username";
	public static final String KEY_LOGIN_PASSWORD = "key_login_password";
	
	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initEvents() {
		
	}

	public abstract void loginSuccess();
	
	public abstract void loginFailure(String errMsg);
	
}
