/*
 * Runs the login screen: it fills the fields from saved, encrypted credentials, checks the entered
 * values, and hands them to the inherited three-argument login call. That call's loginSuccess or
 * loginFailure callbacks then close dialogs and either show an error or move on. On success it
 * starts the push service, opens MainTabActivity, saves the credentials encrypted under two
 * preference keys and finishes. The static helpers read and write those same keys, so other code
 * can check for a saved account. Forgot-password opens SignUpActivity with request code 100, and
 * this screen closes when that returns RESULT_OK.
 */
package cn.belsano.activities;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.belsano.BaseLoginActivity;
import cn.belsano.R;
import cn.belsano.utils.ActivityConfig;

import java.util.ArrayList;

import lanronix.bmw.schedule.AlarmExpirationManager;
import lanronix.bmw.util.Encryption;
import lanronix.bmw.util.Preferences;

/**
 * 登录界面
 */
public class LoginActivity extends BaseLoginActivity implements View.OnFocusChangeListener {
    private DialogFragment mActiveDialog = null;
    private DialogFragment mLoginDialog = null;
    private DialogFragment mNetFailDialog = null;
    /**
     * Created with the activity, so its delayed posts run on the thread that built the activity;
     * used only for the scroll in onFocusChange.
     */
    private final Handler mHandler = new Handler();
    private ScrollView mScrollView;
    private EditText mUserNameEditText;
    private EditText mPasswordEditText;
    /**
     * Static, so it is shared by every instance; this class only ever sets it to true, on
     * successful login.
     */
    public static boolean mIsLoginSuccessed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_login);
        // Views must be looked up first, because initView and setListener dereference these
        // fields.
        findViewsById();
        initView(false);
        setListener();
    }

    private void login() {
        String userName = mUserNameEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        // 创建晃动的动画
        Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake);
        // Checked in order, so with both fields empty only the username field shakes; the text is
        // not trimmed, so a lone space counts as filled in.
        if (userName.isEmpty()) {
            findViewById(R.id.userNameEditText).startAnimation(shake);
            return;
        }

        if (password.isEmpty()) {
            findViewById(R.id.userPasswordEditText).startAnimation(shake);
            return;
        }

        login(userName, password, true);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initEvents() {
    }

    private void findViewsById() {
        mUserNameEditText = (EditText) findViewById(R.id.userNameEditText);
        mPasswordEditText = (EditText) findViewById(R.id.userPasswordEditText);
        mScrollView = (ScrollView) findViewById(R.id.root_view);
    }

    private void initView(boolean isRememberMe) {
        setTitle("登录");
        // 读取保存的账号信息
        String userName = Preferences.getInstance().getString("key_login_username", "");
        // Only non-empty stored values are decrypted; a missing key yields the empty default,
        // which leaves the field blank.
        if (!userName.equals("")) {
            userName = Encryption.decrypt(userName);
        }
        String password = Preferences.getInstance().getString("key_login_password", "");
        if (!password.equals("")) {
            password = Encryption.decrypt(password);
        }

        Log.d(TAG, "userName=" + userName);
        if (!TextUtils.isEmpty(userName)) {
            mUserNameEditText.setText(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            mPasswordEditText.setText(password);
        }
    }

    /**
     * 登录失败，带有错误信息
     */
    @Override
    public void loginFailure(String info) {
        dismissAlertDialog();
        mCrouton.showAlertCrouton(info);

        // 创建晃动的动画
        Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake);
        // The password field is shaken because the failure usually follows a wrong password, while
        // the username is kept.
        findViewById(R.id.userPasswordEditText).startAnimation(shake);
    }

    /**
     * 登录失败
     */
    public void loginFailure() {
        dismissAlertDialog();
        mCrouton.showAlertCrouton(getResources().getString(R.string.log_in_failure));
    }

    /**
     * 登录成功
     */
    @Override
    public void loginSuccess() {
        dismissAlertDialog();

        // Wrapped for runOnUiThread because the success callback may arrive off the UI thread, and
        // the view and activity calls below need the UI thread.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mIsLoginSuccessed = true;
                AlarmExpirationManager.startAutoPushService(getApplicationContext());
                startActivity(MainTabActivity.class);
                // Saves whatever text the fields hold when this runs, under the same keys initView
                // reads on the next launch.
                saveAccountInfo(mUserNameEditText.getText().toString(),
                        mPasswordEditText.getText().toString());
                setResult(RESULT_OK);
                finish();
            }
        };
        runOnUiThread(run);
    }

    private void setListener() {
        mPasswordEditText.setOnFocusChangeListener(this);
    }

    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.forget_pwd:
                Intent intent = new Intent(this, SignUpActivity.class);
                intent.putExtra(ActivityConfig.EXTRA_TYPE, ActivityConfig.TYPE_FORGET_PWD);
                // Request code 100 is matched in onActivityResult, which closes this screen once
                // the reset flow reports success.
                startActivityForResult(intent, 100);
                break;

            case R.id.btn_login:
                login();
                break;

            default:
                break;
        }
    }

    public void onProtocolClick(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results keep the user on the login screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void dismissAlertDialog() {
        try {
            super.dismissAlertDialog();
            // Each open dialog is dismissed and its reference cleared, so a repeat call skips it;
            // an exception inside the try block is ignored and skips the dismissals after it.
            if (mActiveDialog != null) {
                mActiveDialog.dismiss();
                mActiveDialog = null;
            }
            if (mLoginDialog != null) {
                mLoginDialog.dismiss();
                mLoginDialog = null;
            }
            if (mNetFailDialog != null) {
                mNetFailDialog.dismiss();
                mNetFailDialog = null;
            }
            if (mNoNetDialog != null) {
                mNoNetDialog.dismiss();
                mNoNetDialog = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus triggers the scroll; 100 ms after the password field is focused, the
        // root view scrolls fully down.
        if (hasFocus) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 100);
        }
    }

    /**
     * Stores the encrypted forms under the keys that initView and getAccountInfo decrypt.
     */
    public static void saveAccountInfo(String user, String pwd) {
        String userName = Encryption.encrypt(user);
        String password = Encryption.encrypt(pwd);

        Preferences.getInstance().putString("key_login_username", userName);
        Preferences.getInstance().putString("key_login_password", password);
    }

    public static boolean hasValidAccount() {
        ArrayList<String> accountInfoList = getAccountInfo();
        // Relies on getAccountInfo always returning exactly two entries: the username at index 0
        // and the password at index 1.
        String userName = accountInfoList.get(0);
        String password = accountInfoList.get(1);

        return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
    }

    public static ArrayList<String> getAccountInfo() {
        ArrayList<String> accountInfo = new ArrayList<String>();
        String userName = Preferences.getInstance().getString("key_login_username", "");
        String password = Preferences.getInstance().getString("key_login_password", "");

        // Empty values are passed through without decryption, so an account never saved comes back
        // as two empty strings and hasValidAccount returns false.
        if (!TextUtils.isEmpty(userName)) {
            userName = Encryption.decrypt(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            password = Encryption.decrypt(password);
        }

        accountInfo.add(userName);
        accountInfo.add(password);

        return accountInfo;
    }
}
