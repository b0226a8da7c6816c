/*
 * Drives the login, sign-up, password reset, silent login and logout screens in Robolectric by
 * typing into fields and clicking as a user would. It then checks the screens they start, their
 * toasts, saved preferences and the shop held by BelsaNoApplication. Most tests compare that state
 * with replies fetched from the server through Harness.server, which logs in by itself. Sign-up
 * and reset read the verification code from SignUpActivity by reflection. They register random
 * mobiles so that a new account never meets an existing one. The private helpers at the end type
 * text, fill the sign-up form and capture replies of HttpRequest calls.
 */
package cn.belsano.activities;

import static cn.belsano.Harness.MOBILE;
import static cn.belsano.Harness.PASSWORD;
import static cn.belsano.Harness.click;
import static cn.belsano.Harness.next;
import static cn.belsano.Harness.shows;
import static cn.belsano.Harness.text;
import static cn.belsano.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.belsano.BelsaNoApplication;
import cn.belsano.Harness;
import cn.belsano.R;
import cn.belsano.models.MineShop;
import cn.belsano.utils.HttpConfig;

import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lanronix.bmw.util.HttpRequest;
import lanronix.bmw.util.Preferences;
import lanronix.bmw.util.Utility;

/** Log in, sign up, reset password, auto login and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Logs in through the form, then checks that the tabs were started, the shop the app parsed,
     * the saved mobile, and that the stored password is not the typed one.
     */
    @Test
    public void loginOpensTabsWithShopTokenAndEncryptedAccount() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.userNameEditText, MOBILE);
        type(login, R.id.userPasswordEditText, PASSWORD);
        click(login, R.id.btn_login);
        // The reply arrives asynchronously, so waitFor idles the main looper until the login
        // screen finishes before the started activity is read.
        waitFor(login::isFinishing);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        MineShop shop = BelsaNoApplication.getInstance().mineShop;
        assertEquals(MOBILE, shop.adminMobile);
        assertEquals(MOBILE, Preferences.getInstance().getString("access_mobile"));
        // Only inequality is asserted: whatever form the stored value takes, it must not be the
        // plain password.
        assertNotEquals(PASSWORD, Preferences.getInstance().getString("key_login_password"));

        // The saved token opens the shop's data; the login call itself carries no token.
        RequestParams query = new RequestParams("queryType", "13");
        // The password value is irrelevant here; afterwards the params are only inspected for
        // token fields that HttpRequest may have added.
        RequestParams relogin = new RequestParams("mobile", MOBILE, "password", "x");
        JSONObject[] replies = new JSONObject[2];
        // Both requests run side by side; each handler writes into its own slot of replies, and
        // waitFor polls until both are filled. The URL joins query type 13 with the shop id.
        HttpRequest.post(HttpConfig.API_V2_QUERY_FIND + "13/" + shop.id, query, keep(login, replies, 0));
        HttpRequest.post(HttpConfig.getUrl("API_V2_LOGIN"), relogin, keep(login, replies, 1));
        waitFor(() -> replies[0] != null && replies[1] != null);
        assertEquals("1", replies[0].getString("result"));
        // Checking the params object after the call shows that HttpRequest added the token to this
        // request's own params.
        assertTrue(query.has("access_token"));
        assertFalse(relogin.has("access_token") || relogin.has("access_mobile"));

        // The server computed the same shop; the launcher now routes to the tabs.
        JSONObject server = Harness.server("/v2/restful/common/login",
                "mobile=" + MOBILE + "&password=" + Utility.md5(PASSWORD)).getJSONObject("response");
        // The server's login reply carries the shop under "response"; its id and income must match
        // what the app parsed.
        assertEquals(server.getLong("id"), shop.id);
        assertEquals(server.getDouble("totalIncome"), shop.totalIncome, 0.001);
        // With the account now saved, the launcher screen must start the tabs rather than a login
        // screen.
        InitActivity init = Robolectric.setupActivity(InitActivity.class);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(init).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Covers empty fields first, then a wrong password that the server refuses.
     */
    @Test
    public void loginShakesEmptyFieldsAndToastsServerError() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.btn_login);
        // A non-null animation means the field was shaken. The empty password field gets none on
        // this click, so only the first empty field is flagged.
        assertNotNull(login.findViewById(R.id.userNameEditText).getAnimation());
        assertNull(login.findViewById(R.id.userPasswordEditText).getAnimation());
        type(login, R.id.userNameEditText, MOBILE);
        click(login, R.id.btn_login);
        assertNotNull(login.findViewById(R.id.userPasswordEditText).getAnimation());
        // No dialog was shown at all, so the loading dialog of a request never appeared.
        assertNull("no request (loading dialog) while a field is empty", ShadowDialog.getLatestDialog());

        type(login, R.id.userPasswordEditText, "wrong-" + PASSWORD);
        click(login, R.id.btn_login);
        // Any toast ends the wait; its text is then compared with the error the server gives
        // directly for the same wrong password.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        JSONObject refused = Harness.server("/v2/restful/common/login",
                "mobile=" + MOBILE + "&password=" + Utility.md5("wrong-" + PASSWORD));
        assertEquals(refused.getString("error"), ShadowToast.getTextOfLatestToast());
        // On refusal the login screen stays open and starts nothing.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signUpSendsCodeRegistersAndLogsIn() throws Exception {
        // A new mobile for each run keeps registration from failing on an existing account.
        String mobile = freshMobile();
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        click(welcome, R.id.btn_signup);
        // next asserts that the started intent targets SignUpActivity and builds the screen from
        // that intent.
        SignUpActivity signUp = next(welcome, SignUpActivity.class);
        type(signUp, R.id.userNameEditText, mobile);
        click(signUp, R.id.send_verify_code);
        // After the send, the button is disabled and its label counts down.
        waitFor(() -> "验证码已发送, 请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signUp.findViewById(R.id.send_verify_code).isEnabled());
        assertTrue(text(signUp, R.id.send_verify_code).endsWith("秒后重发"));

        // The password is "pw" plus the mobile from index 5 on: 13912345678 gives pw345678, eight
        // characters, inside the form's 6-16 range.
        fill(signUp, "pw" + mobile.substring(5), code(signUp));
        click(signUp, R.id.complete);
        waitFor(signUp::isFinishing);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        // RESULT_OK is what the screen that opened sign-up receives.
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());

        // Login is clicked without typing, so it succeeds only if sign-up prefilled both the
        // mobile and the password.
        LoginActivity login = next(signUp, LoginActivity.class);
        assertEquals(mobile, text(login, R.id.userNameEditText));
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals(mobile, BelsaNoApplication.getInstance().mineShop.adminMobile);
    }

    /**
     * Each click passes one more rule, in order: agreement, code present, code correct, mobile
     * format, passwords equal, password length. Nothing may be sent before all of them pass.
     */
    @Test
    public void signUpChecksEachInputBeforeSending() throws Exception {
        SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
        String code = code(signUp);
        click(signUp, R.id.complete);
        assertEquals("请先阅读并同意注册协议!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) signUp.findViewById(R.id.agree)).setChecked(true);
        click(signUp, R.id.complete);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Chooses a code that never equals the generated one: 111111 when the generated code is
        // 000000, otherwise 000000.
        type(signUp, R.id.verifyCodeEditText, code.equals("000000") ? "111111" : "000000");
        click(signUp, R.id.complete);
        assertEquals("您输入的验证码有误", ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.verifyCodeEditText, code);
        type(signUp, R.id.userNameEditText, "12345");
        type(signUp, R.id.userPasswordEditText, "abc123");
        type(signUp, R.id.userPasswordEditText_again, "abc123");
        click(signUp, R.id.complete);
        // These messages are searched as text anywhere in the window, not as toasts.
        assertTrue(shows(signUp.getWindow().getDecorView(), "请输入正确手机号"));
        type(signUp, R.id.userNameEditText, freshMobile());
        type(signUp, R.id.userPasswordEditText_again, "abc124");
        click(signUp, R.id.complete);
        assertTrue(shows(signUp.getWindow().getDecorView(), "两次输入的密码不一致"));
        type(signUp, R.id.userPasswordEditText, "abc12");
        type(signUp, R.id.userPasswordEditText_again, "abc12");
        click(signUp, R.id.complete);
        assertTrue(shows(signUp.getWindow().getDecorView(), "密码长度为6-16位"));
        assertNull("nothing was sent", ShadowDialog.getLatestDialog());
    }

    /**
     * Registers an account with password old123 directly on the server, using a vercode call and
     * then register with the same captcha.
     */
    @Test
    public void forgotPasswordSetsNewPasswordThatLogsIn() throws Exception {
        String mobile = freshMobile();
        Harness.server("/restful/common/vercode", "mobile=" + mobile + "&captcha=135790");
        assertEquals("1", Harness.server("/restful/common/register", "mobile=" + mobile + "&password=old123&captcha=135790")
                .getString("result"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.forget_pwd);
        // The reset screen is opened for a result; the same intent builds SignUpActivity, which
        // reads its mode from the intent and titles itself accordingly.
        Intent forget = shadowOf(login).getNextStartedActivityForResult().intent;
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, forget).setup().get();
        assertEquals("找回密码", text(signUp, R.id.tv_top_bar));
        assertEquals("找回密码", text(signUp, R.id.complete));

        type(signUp, R.id.userNameEditText, mobile);
        click(signUp, R.id.send_verify_code);
        waitFor(() -> "验证码已发送, 请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        fill(signUp, "new456", code(signUp));
        click(signUp, R.id.complete);
        waitFor(signUp::isFinishing);
        assertEquals("您已成功找回密码!", ShadowToast.getTextOfLatestToast());
        // Delivering RESULT_OK to the first login screen makes it finish, so only the login screen
        // opened by the reset remains.
        shadowOf(login).receiveResult(forget, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        LoginActivity again = next(signUp, LoginActivity.class);
        assertEquals("new456", text(again, R.id.userPasswordEditText));
        click(again, R.id.btn_login);
        waitFor(again::isFinishing);
        assertEquals(mobile, BelsaNoApplication.getInstance().mineShop.adminMobile);
        // After the reset, the server refuses the old password with result "0".
        assertEquals("0", Harness.server("/v2/restful/common/login",
                "mobile=" + mobile + "&password=" + Utility.md5("old123")).getString("result"));
    }

    @Test
    public void tabsLogInSilentlyAndAgainWhenTokenIsInvalid() throws Exception {
        MainTabActivity tabs = Harness.loggedIn();
        MineShop shop = BelsaNoApplication.getInstance().mineShop;
        // The token is read before the server-side login below replaces it.
        String token = Preferences.getInstance().getString("access_token");
        // The server's own login computes the same shop and makes the app's token invalid.
        JSONObject server = Harness.server("/v2/restful/common/login",
                "mobile=" + MOBILE + "&password=" + Utility.md5(PASSWORD)).getJSONObject("response");
        assertEquals(server.getLong("id"), shop.id);
        assertEquals(server.getDouble("monthIncome"), shop.monthIncome, 0.001);

        click(tabs, R.id.tv_tab_shop);
        waitFor(() -> tabs.findViewById(R.id.home_customer_manage) != null);
        // With mineShop cleared and the saved token no longer valid, opening the members screen
        // must log in again and save a different token.
        BelsaNoApplication.getInstance().mineShop = null;
        click(tabs, R.id.home_customer_manage);
        ShopMembersActivity members = next(tabs, ShopMembersActivity.class);
        waitFor(() -> BelsaNoApplication.getInstance().mineShop != null);
        assertNotEquals(token, Preferences.getInstance().getString("access_token"));
        // the screen that got 凭证失效 asks again with the new token, with no second pull
        waitFor(() -> PeopleTest.list(members).getAdapter().getItemCount() > 0);
    }

    @Test
    public void logoutOpensPrefilledLoginAndClosesTabs() throws Exception {
        MainTabActivity tabs = Harness.loggedIn();
        click(tabs, R.id.tv_tab_mine);
        waitFor(() -> tabs.findViewById(R.id.mine_logout) != null);
        click(tabs, R.id.mine_logout);
        LoginActivity login = next(tabs, LoginActivity.class);
        // Logout finishes the tabs and opens a login screen prefilled with both the mobile and the
        // password.
        assertTrue(tabs.isFinishing());
        assertEquals(MOBILE, text(login, R.id.userNameEditText));
        assertEquals(PASSWORD, text(login, R.id.userPasswordEditText));
    }

    /**
     * Stores a successful reply in its slot of the array. A failed request leaves the slot null,
     * and the waiting test then times out.
     */
    private static HttpRequest.HttpResponseHandler keep(Activity activity, JSONObject[] into, int index) {
        return new HttpRequest.HttpResponseHandler(activity, false) {
            @Override
            public void onSuccess(JSONObject response) {
                into[index] = response;
            }
        };
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Fills password twice, the code and the agreement, as the user does before "complete". */
    private static void fill(SignUpActivity signUp, String password, String code) {
        type(signUp, R.id.userPasswordEditText, password);
        type(signUp, R.id.userPasswordEditText_again, password);
        type(signUp, R.id.verifyCodeEditText, code);
        ((CheckBox) signUp.findViewById(R.id.agree)).setChecked(true);
    }

    /** The code the app generated and the server sent by SMS. */
    private static String code(SignUpActivity signUp) throws Exception {
        // setAccessible lets the test read a field that SignUpActivity does not expose; it returns
        // whatever code the screen generated last.
        Field field = SignUpActivity.class.getDeclaredField("GENERATED_VERIFY_CODE");
        field.setAccessible(true);
        return (String) field.get(signUp);
    }

    /**
     * Always 11 digits starting with 139: 10000000 plus 0..89999999 gives 10000000 to 99999999.
     */
    private static String freshMobile() {
        return "139" + (10000000 + new Random().nextInt(90000000));
    }
}
