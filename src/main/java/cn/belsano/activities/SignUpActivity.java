/*
 * Serves both registration and password recovery on one form, chosen by the EXTRA_TYPE intent
 * extra. sendVerifyCode posts the phone number together with a code made when the activity is
 * created, then starts a countdown on the resend button through the handler. onSignup checks, in
 * order, the agreement box, the typed code against that generated code, the fields, the phone
 * format and the passwords. It then calls signUp or findPassword. When the server reports success,
 * either path saves the account through LoginActivity.saveAccountInfo, opens LoginActivity and
 * finishes with RESULT_OK.
 */
package cn.belsano.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.utils.ActivityConfig;
import cn.belsano.utils.HttpConfig;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import lanronix.bmw.util.HttpRequest;
import lanronix.bmw.util.Utility;

/**
 * 注册
 */
public class SignUpActivity extends BelsaNoActivity {
    /**
     * Countdown start, in seconds, for the resend button.
     */
    private static final int RESEND_TIME = 120;
    private static final int RANDOM_LENGTH = 6;

    /**
     * Counts down once per handler message and returns to RESEND_TIME when the countdown ends.
     */
    private int mReSendTime = RESEND_TIME;

    /**
     * Made once per activity instance, so every resend posts the same code. A recreated activity
     * gets a new code, and a code sent before that no longer matches in onSignup.
     */
    private final String GENERATED_VERIFY_CODE = Utility.generateFixedLengthNum(RANDOM_LENGTH);

    private CheckBox mAgreeBox;
    private EditText mPhoneEditText;
    private EditText mPasswordEditText;
    private EditText mPasswordAgainEditText;
    private EditText mVerifyCodeEditText;
    private Button mBtnResend;

    /**
     * Static, so it outlives this activity; it is set to the number only after the server accepts
     * a code request.
     */
    public static String mUserName;

    /**
     * True for registration and false for password recovery; it picks the title, the button text
     * and which request onSignup sends.
     */
    private boolean mIsSignUp;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each message shows the current count and schedules the next one a second later.
            // Starting at 120, the button reads 120 down to 2, and at the 119th second it is
            // re-enabled with the count reset to 120.
            if (mReSendTime > 1) {
                mBtnResend.setEnabled(false);
                mBtnResend.setText(mReSendTime + "秒后重发");
                handler.sendEmptyMessageDelayed(0, 1000);

                mReSendTime--;
            } else {
                mReSendTime = RESEND_TIME;

                mBtnResend.setEnabled(true);
                mBtnResend.setText("重    发");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_sign_up);

        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        mAgreeBox = (CheckBox) findViewById(R.id.agree);
        mPhoneEditText = (EditText) findViewById(R.id.userNameEditText);
        mPasswordEditText = (EditText) findViewById(R.id.userPasswordEditText);
        mPasswordAgainEditText = (EditText) findViewById(R.id.userPasswordEditText_again);
        mVerifyCodeEditText = (EditText) findViewById(R.id.verifyCodeEditText);
        mBtnResend = (Button) findViewById(R.id.send_verify_code);
    }

    @Override
    protected void initEvents() {
        // A missing extra counts as registration, because the default equals TYPE_SIGNUP.
        mIsSignUp = getIntent().getIntExtra(ActivityConfig.EXTRA_TYPE, ActivityConfig.TYPE_SIGNUP) == ActivityConfig.TYPE_SIGNUP;

        if (mIsSignUp) {
            setTitle("注册");
        } else {
            setTitle("找回密码");
            ((TextView) findViewById(R.id.complete)).setText("找回密码");
        }
    }

    public void onSignup() {
        // Checked before anything else, so no field message appears until the box is ticked.
        if (!mAgreeBox.isChecked()) {
            showCustomToast("请先阅读并同意注册协议!");
            return;
        }

        String verifyCode = mVerifyCodeEditText.getText().toString();

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        // The typed code must equal GENERATED_VERIFY_CODE exactly; an empty entry gets its own
        // message.
        if (verifyCode.isEmpty()) {
            mVerifyCodeEditText.startAnimation(shake);
            showCustomToast("请输入验证码");
            return;
        } else if (!verifyCode.equals(GENERATED_VERIFY_CODE)) {
            mVerifyCodeEditText.startAnimation(shake);
            showCustomToast("您输入的验证码有误");
            return;
        }

        String userName = mPhoneEditText.getText().toString();
        String pwd = mPasswordEditText.getEditableText().toString();
        String pwdAgain = mPasswordAgainEditText.getEditableText().toString();

        // Loads a second shake animation for the field checks below.
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        // Only the first failing check is reported, and only one field shakes.
        if (userName.isEmpty()) {
            showCustomToast(getString(R.string.input_phone));
            mPhoneEditText.startAnimation(shake);

        } else if (pwd.isEmpty()) {
            showCustomToast(getString(R.string.input_password));
            mPasswordEditText.startAnimation(shake);

        } else if (pwdAgain.isEmpty()) {
            showCustomToast(getString(R.string.again_input_password));
            mPasswordAgainEditText.startAnimation(shake);

        } else if (!Utility.matchPhone(mPhoneEditText.getEditableText().toString())) {
            showAlertCrouton("请输入正确手机号");
        } else if (isValidPassword(pwd, pwdAgain)) {
            if (mIsSignUp) {
                signUp(userName, pwd);
            } else {
                findPassword(userName, pwd);
            }
        }
    }

    public void onClick(View view) {
        int vId = view.getId();

        switch (vId) {
            case R.id.complete:
                onSignup();
                break;

            case R.id.send_verify_code:
                // A code is requested only for a non-empty number that passes Utility.matchPhone.
                if (isValidPhoneNumber()) {
                    sendVerifyCode();
                }
                break;

            default:
                break;
        }
    }

    /**
     * On failure it shakes the phone field, shows a toast and returns false.
     */
    private boolean isValidPhoneNumber() {
        String userName = mPhoneEditText.getText().toString();
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        if (userName.isEmpty()) {
            findViewById(R.id.userNameEditText).startAnimation(shake);
            showCustomToast("请输入手机号");
            return false;
        } else if (!Utility.matchPhone(userName)) {
            findViewById(R.id.userNameEditText).startAnimation(shake);
            showCustomToast("请输入正确手机号");
            return false;
        }

        return true;
    }

    private void signUp(final String name, final String pwd) {
        Log.d("SignUp", "name:" + name);
        RequestParams params = new RequestParams();
        params.put("mobile", name);
        params.put("password", pwd);
        // The code sent is what the user typed, which onSignup has already matched with the
        // generated code.
        params.put("captcha", mVerifyCodeEditText.getText().toString());

        HttpRequest.post(HttpConfig.getUrl("API_REGIST"), params, new HttpRequest.HttpResponseHandler(this) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);

                if (HttpConfig.isResultOK(response)) {
                    showCustomToast("注册成功!");

                    // The name and password are saved before LoginActivity starts.
                    LoginActivity.saveAccountInfo(name, pwd);

                    startActivity(LoginActivity.class);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    showCustomToast(HttpConfig.getErrorMsg(response));
                }

                Log.d("SignUp", "regist response:" + response);
            }
        });
    }

    private void findPassword(final String name, final String pwd) {
        Log.d("SignUp", "name:" + name);
        RequestParams params = new RequestParams();
        params.put("mobile", name);
        params.put("password", pwd);
        params.put("captcha", mVerifyCodeEditText.getText().toString());

        HttpRequest.post(HttpConfig.getUrl("API_FIND_PASSWORD"), params, new HttpRequest.HttpResponseHandler(this) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);

                if (HttpConfig.isResultOK(response)) {
                    showCustomToast("您已成功找回密码!");

                    LoginActivity.saveAccountInfo(name, pwd);

                    setResult(Activity.RESULT_OK);
                    startActivity(LoginActivity.class);
                    finish();
                } else {
                    showCustomToast(HttpConfig.getErrorMsg(response));
                }

                Log.d("SignUp", "regist response:" + response);
            }
        });
    }

    /**
     * Both entries must be non-empty and equal, and between 6 and 16 characters inclusive. For
     * example, "abc123" passes, "12345" fails the length rule, and two different strings get the
     * mismatch message before length is checked.
     */
    protected boolean isValidPassword(String password, String againPassword) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(againPassword)) {
            if (!password.equals(againPassword)) {
                showAlertCrouton(getString(R.string.register_disaccord_error));
            } else if (password.length() < 6 || password.length() > 16) {
                showAlertCrouton(getString(R.string.register_chars_error));
            } else {
                isValid = true;
            }
        } else {
            showAlertCrouton(getString(R.string.register_chars_error));
        }

        return isValid;
    }

    private void sendVerifyCode() {
        final String mobile = mPhoneEditText.getText().toString();
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        // Posts the code made for this instance, which onSignup later compares with the user's
        // entry.
        params.put("captcha", GENERATED_VERIFY_CODE);

        HttpRequest.post(HttpConfig.getUrl("API_VERIFY_CODE"), params, new HttpRequest.HttpResponseHandler(this) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);

                Log.d("SignUp", "sendVerifyCode:" + response.toString());

                try {
                    // A response without a "result" key throws JSONException. That is only logged,
                    // so the user sees no toast and no countdown.
                    String result = response.getString("result");

                    if (HttpConfig.isResultOK(result)) {
                        showCustomToast("验证码已发送, 请注意查收");

                        mUserName = mobile;

                        // Drops any tick still pending so that only one chain of ticks runs. The
                        // count is not reset here; it goes on from the current mReSendTime.
                        handler.removeMessages(0);
                        handler.sendEmptyMessage(0);
                    } else {
                        showCustomToast(HttpConfig.getErrorMsg(response));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
