package cn.belsano.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.ShareUtils;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.belsano.BaseTabActivity;
import cn.belsano.R;
import cn.belsano.BelsaNoApplication;
import cn.belsano.BelsaNoFragment;
import cn.belsano.fragments.BaseListFragment;
import cn.belsano.fragments.HomeFragment;
import cn.belsano.fragments.MessageFragment;
import cn.belsano.fragments.MineFragment;
import cn.belsano.fragments.WebHomeFragment;
import cn.belsano.utils.CommonUtils;
import cn.belsano.utils.FileUtil;
import cn.belsano.utils.HttpConfig;
import cn.belsano.utils.MessageEvent;
import cn.belsano.views.CoverSelelctPopupWindow;

import com.loopj.android.http.RequestParams;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import lanronix.bmw.util.HttpRequest;
import lanronix.bmw.util.Preferences;

import umeng.message.PushIntentService;

public class MainTabActivity extends BaseTabActivity {
    public static final String APP_VERSION = "app_version";
    public static final String FIRST_TIME_ENTER_APP = "first_time_enter_app";
    public static final int ACTIVITY_ALBUM_REQUESTCODE = 2000;
    public static final int ACTIVITY_CAMERA_REQUESTCODE = 2001;
    public static final int ACTIVITY_MODIFY_PHOTO_REQUESTCODE = 2002;
    public static final String SHOW_MESSAGE_TAB = "show_message_tab";

    private PushAgent mPushAgent;
    private boolean isAvater = false;

    private TextView mMessageCountView;

    private LinearLayout llTabBar;
    private ImageView ivLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_main_tab);

        ivLine = (ImageView) findViewById(R.id.ivLine);
        llTabBar = (LinearLayout) findViewById(R.id.main_bottom);

        mHomeFragment = new WebHomeFragment();

        init();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String excute = extras.getString("excute");
            if (!TextUtils.isEmpty(excute)) {
                if (excute.equals("showMessageTab")) {
                    showMessageTab();
                }
            }
        } else {
            initOnlineParams();
        }
    }

    private void initOnlineParams() {
        MobclickAgent.setDebugMode(true);
        OnlineConfigAgent.getInstance().setDebugMode(true);
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        String value = OnlineConfigAgent.getInstance().getConfigParams(this, "AllowRun");
        Log.d("OnlineConfig", "value:" + value);
        if (TextUtils.equals(value, "off")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        }

        UmengOnlineConfigureListener configureListener = new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject json) {
                Log.d("OnlineConfig", "json=" + json);
            }

        };
        OnlineConfigAgent.getInstance().setOnlineConfigListener(configureListener);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTabTexts = new String[]{"首页", "我的店铺", "消息", "我"};

        mMessageCountView = (TextView) findViewById(R.id.message_count);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        initUmengPush();

        autoLogin();

        if (!LoginActivity.hasValidAccount()) {
            startActivity(WelcomeActivity.class);

            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(SHOW_MESSAGE_TAB, false)) {
            mTabs[2].performClick();
            BaseListFragment fragemnt = (BaseListFragment) mFragments[2];
            if (fragemnt.isAdded()) fragemnt.onRefresh(); // a list not shown yet loads when its view is made
            PushIntentService.sNotificationCount = 0;
        }
    }

    @Override
    protected void initTabFragments() {
        mFragments = new BelsaNoFragment[]{
                new WebHomeFragment(),
                new HomeFragment(),
                new MessageFragment(),
                new MineFragment()
        };
    }

    @Override
    protected void initTabs() {
        super.initTabs();
    }

    @Override
    public void onTabSelect(View view) {
        mTopView.clearActionBar();
        super.onTabSelect(view);
        mTopView.showActionBar();

        switch (mCurrentTabIndex) {
            case 0:
                mTopView.hideActionBar();
                break;
            case 1:
                setTitle("我的店铺");
                break;
            case 2:
                mTopView.hideActionBar();
                setTitle("消息");
                break;
            case 3:
                setTitle("我的");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onClick(View view) {
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.home_pet_service:
                startActivity(PetServiceActivity.class);
                break;

            case R.id.home_customer_manage:
                startActivity(ShopMembersActivity.class);
                break;

            case R.id.home_staff_manage:
                startActivity(EmployeeManageActivity.class);
                break;

            case R.id.home_shop_tatistics:
                startActivity(ShopStatisticsActivity.class);
                break;

            case R.id.home_individual:
                startActivity(WebIndividualActivity.class);
                break;

            case R.id.mine_shop:
                startActivity(MyShopActivity.class);
                break;

            case R.id.mine_shop_avatar:
                isAvater=true;
                coverSelelctPopupWindow = new CoverSelelctPopupWindow(MainTabActivity.this, itemsOnClick);
                coverSelelctPopupWindow.showAtLocation(findViewById(R.id.mine_shop), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.mine_orders_container:
                HttpConfig.orderType = "all";
                startActivity(WebOrdersActivity.class);
                break;

            case R.id.mine_orders_payment_pending:
                HttpConfig.orderType = "paymentPending";
                startActivity(WebOrdersActivity.class);
                break;

            case R.id.mine_orders_shipped_tobe:
                HttpConfig.orderType = "shippedTobe";
                startActivity(WebOrdersActivity.class);
                break;

            case R.id.mine_orders_goods_receipt:
                HttpConfig.orderType = "goodsReceipt";
                startActivity(WebOrdersActivity.class);
                break;

            case R.id.mine_orders_evaluated_tobe:
                HttpConfig.orderType = "evaluatedTobe";
                startActivity(WebOrdersActivity.class);
                break;

            case R.id.settings_bookmark:
                startActivity(WebBookmarkActivity.class);
                break;

            case R.id.mine_use_help_container:
                startActivity(WebContactUsActivity.class);
                break;

            case R.id.mine_about_belsano_container:
                startActivity(WebAboutBelsaNoActivity.class);
                break;

            case R.id.mine_logout:
                startActivity(LoginActivity.class);
                finish();
                break;
        }
    }

    private void shareToFriends(Activity activity) {
        List<String> platformList = new ArrayList<String>();
        // 隐藏微信收藏
        platformList.add(WechatFavorite.NAME);
        // 隐藏QQZone
        platformList.add(QZone.NAME);
        //朋友圈
        platformList.add(WechatMoments.NAME);
        //sina
        platformList.add(SinaWeibo.NAME);
        // TENCENT WEIBO
        platformList.add(TencentWeibo.NAME);
        platformList.add(QQ.NAME);

        ShareUtils shareUtils = new ShareUtils(activity);
        shareUtils.hidePlatform(platformList);
        shareUtils.share("", "它它邦是一款服务于宠物店的经营管理软件, 同时也是销售和社交平台。");
    }

    @Override
    public void onLeftClicked(View view) {
        mTabs[mCurrentTabIndex].setSelected(false);

        mCurrentTabIndex = INVALID_TAB_INDEX;
        mTopView.hideActionBar();

        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        trx.replace(R.id.fragment_container, mHomeFragment);
        trx.show(mHomeFragment);
        trx.commitAllowingStateLoss();
    }

    private int getAppVersion() {
        int versioncode = -1;
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versioncode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    private void initUmengPush() {
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        mPushAgent.enable(mRegisterCallback);
        mPushAgent.setPushIntentServiceClass(PushIntentService.class);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);
    }

    private IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
        @Override
        public void onRegistered(String registrationId) {
            MainTabActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 可以根据SDK运行状态做一些改变，比如将主页面中的状态显示做修改
                    updateStatus();
                }
            });
        }
    };

    private void updateStatus() {
        String pkgName = getApplicationContext().getPackageName();
        String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s " + "SdkVersion:%s AppVersionCode:%s AppVersionName:%s",
                mPushAgent.isEnabled(), mPushAgent.isRegistered(), mPushAgent.getRegistrationId(),
                "2.5.0", UmengMessageDeviceConfig.getAppVersionCode(this),
                UmengMessageDeviceConfig.getAppVersionName(this));
        Log.i(TAG, "应用包名：" + pkgName + "\n" + info);
        Log.i(TAG, "updateStatus:" + String.format("enabled:%s  isRegistered:%s", mPushAgent.isEnabled(), mPushAgent.isRegistered()));

        if (mPushAgent.isEnabled() && mPushAgent.isRegistered()) {
            String device_token = UmengRegistrar.getRegistrationId(this);
            Log.d(TAG, "device_token:" + device_token);
        }

        Log.i(TAG, "=============================");
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();

        Log.d("zheng", "onLoginSuccess enter");

        mHomeFragment.initViews();
    }

    private void getUnreadMessageCount() {
        RequestParams params = new RequestParams();
        params.put("queryType", 13);
        HttpRequest.post("http://api.petshop.example/v2/restful/query/find/13/"
                + BelsaNoApplication.getInstance().mineShop.id, params, new HttpRequest.HttpResponseHandler(this, false) {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.d("zheng", "getUnreadMessageCount:" + response.toString());

                try {
                    int total = response.getJSONObject("response").getInt("total");
                    if (total > 0) {
                        mMessageCountView.setVisibility(View.VISIBLE);
                        mMessageCountView.setText("" + total);
                    } else {
                        mMessageCountView.setVisibility(View.INVISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(MessageEvent event) {
        getUnreadMessageCount();
    }



    private CoverSelelctPopupWindow coverSelelctPopupWindow;


    // 为弹出窗口popupwindow实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            coverSelelctPopupWindow.dismiss();
            if (!CommonUtils.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.btn_album: {// 打开相册
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, ACTIVITY_ALBUM_REQUESTCODE);
                        break;
                    }
                    case R.id.btn_photo_graph:// 照相
                        if (CommonUtils.isExistCamera(MainTabActivity.this)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri imageUri = Uri.fromFile(FileUtil.getHeadPhotoFileRaw());
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            intent.putExtra("orientation", 0);
                            startActivityForResult(intent, ACTIVITY_CAMERA_REQUESTCODE);
                        } else {
                            Toast.makeText(MainTabActivity.this, "Not Camera!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    };
    private String cameraUrl;

    private class UploadAvaterAsyncTask extends AsyncTask<String, Integer, String> {

        private final OkHttpClient client = new OkHttpClient();
        private final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/pjpeg");

        @Override
        protected String doInBackground(String... params) {
            String coverFile = params[0];
            try {
                File file = new File(coverFile);
                if (file.exists()) {
                    String accessMobile = Preferences.getInstance().getString("access_mobile","");
                    String accessToken = Preferences.getInstance().getString("access_token","");
                    RequestBody requestBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addFormDataPart("access_mobile",accessMobile)
                            .addFormDataPart("access_token", accessToken)
                            .addFormDataPart("file", file.getName(),
                                    RequestBody.create(MEDIA_TYPE_PNG, file))
                            .build();
                    Request request = new Request.Builder()
                            .url("http://api.petshop.example/v3/restful/fileupload")
                            .post(requestBody)
                            .build();
                    Log.i(TAG, "doInBackground: " + request.headers().toString());

                    Response response = client.newCall(request).execute();
                    Log.i(TAG, "doInBackground: " + response.body().toString() );
                    cameraUrl = response.body().string();
                    Log.i(TAG, "doInBackground: " +cameraUrl);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // the page shown: the start (and left button's) home page is mHomeFragment, not mFragments[0]
                            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                            if (shown instanceof WebHomeFragment) {
                                WebView wvWeb = ((WebHomeFragment) shown).getWebView();
                                if (wvWeb != null) {
                                    wvWeb.loadUrl("javascript:photographCallBack(" + toJsStringLiteral(cameraUrl) + ")");
                                }
                            }

                            photofile = FileUtil.getHeadPhotoDir()
                                    + "user_photo_temp.jpg";

                            if(isAvater){
                                Bitmap bitmap = BitmapFactory.decodeFile(photofile);
                                ImageView ivAvater = (ImageView) findViewById(R.id.mine_shop_avatar);
                                ivAvater.setImageBitmap(bitmap);

                            }
                        }
                    });
                }
                return "success";
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if ("success".equals(result)) {
                FileUtil.deleteTempAndRaw();
            }
        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '/' || c == ':' || c == '_' || c == '-') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    private String photofile;
    private UploadAvaterAsyncTask uploadAvaterAsyncTask;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_ALBUM_REQUESTCODE:
                if (resultCode == RESULT_OK && data.getData() != null) {
                    cutPhoto(data.getData(), true);
                }
                break;
            case ACTIVITY_CAMERA_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    bitmapOptions.inSampleSize = 2;

                    int degree = FileUtil.readPictureDegree(FileUtil.getHeadPhotoDir() + "user_photo_raw.jpg");
                    Bitmap cameraBitmap = BitmapFactory.decodeFile(FileUtil.getHeadPhotoDir()
                                    + "user_photo_raw.jpg",
                            bitmapOptions);

                    cameraBitmap = FileUtil.rotateBitmap(degree, cameraBitmap);
                    FileUtil.saveCutBitmapForCache(this, cameraBitmap);
                    cutPhoto(Uri.fromFile(FileUtil.getHeadPhotoFileRaw()), true);
                }
                break;
            case ACTIVITY_MODIFY_PHOTO_REQUESTCODE://裁剪相片
                if (resultCode == RESULT_OK) {
                    uploadAvaterAsyncTask = new UploadAvaterAsyncTask();
                    uploadAvaterAsyncTask.execute(
                            FileUtil.getHeadPhotoDir()
                                    + "user_photo_temp.jpg");
                }
                break;
        }
    }

    /**
     * cut album and photo
     *
     * @param uri
     */
    public void cutPhoto(Uri uri, boolean isHeadPic) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        if (isHeadPic) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(FileUtil.getHeadPhotoFileTemp()));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true);
        } else {
            intent.putExtra("scale", "true");
            intent.putExtra("output", Uri.fromFile(FileUtil.getWallPaperFile()));
        }
        startActivityForResult(intent, ACTIVITY_MODIFY_PHOTO_REQUESTCODE);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void showMessageTab() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTabs[mCurrentTabIndex].setSelected(false);

                mCurrentTabIndex = 2;
                mTopView.hideActionBar();

                FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                trx.replace(R.id.fragment_container, mFragments[2]);
                trx.show(mFragments[2]);
                trx.commitAllowingStateLoss();

                mTabs[2].setSelected(true);
            }
        }, 100);
    }

    @Override
    public void hideTabBar() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivLine.setVisibility(View.GONE);
                llTabBar.setVisibility(View.GONE);
            }
        }, 100);
    }

    @Override
    public void showTabBar() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivLine.setVisibility(View.VISIBLE);
                llTabBar.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    @Override
    public void showCameraMenu() {
        isAvater=false;
        coverSelelctPopupWindow = new CoverSelelctPopupWindow(MainTabActivity.this, itemsOnClick);
        coverSelelctPopupWindow.showAtLocation(findViewById(R.id.fragment_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public String getCameraUrl() {
        return photofile;
    }

}
