/*
 * Shows one record chosen by the QUERY_TYPE and QUERY_ID intent extras. For the pet, adopt, train
 * and beauty types, onCreate loads a web page into a WebView that can reach the activity through a
 * JavaScript bridge. For the order type it uses a native layout: initDetailUI parses a JSON
 * response with Gson into the matching bean and fills the views through one of the inner holder
 * classes. A photo path runs from showCameraMenu through a picker, the camera or album, a crop
 * screen and UploadAvaterAsyncTask, whose returned URL is handed back to the page. A read-only
 * extra and the booking status decide whether the top bar's right action and the cancel button
 * stay usable.
 */
package cn.belsano.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.models.AdoptDetailBean;
import cn.belsano.models.BeautyDetailBean;
import cn.belsano.models.CameraBean;
import cn.belsano.models.OrderDetailBean;
import cn.belsano.models.PetDetailBean;
import cn.belsano.models.TrainDetailBean;
import cn.belsano.utils.CommonUtils;
import cn.belsano.utils.FileUtil;
import cn.belsano.utils.HttpConfig;
import cn.belsano.utils.WebNativeInterface;
import cn.belsano.views.CoverSelelctPopupWindow;
import cn.belsano.factories.AdapterFactory;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import lanronix.bmw.util.HttpRequest;
import lanronix.bmw.util.ImageLoadOptions;
import lanronix.bmw.util.Preferences;
import lanronix.bmw.util.Utility;

/**
 * Builds on BelsaNoActivity, which supplies queryDetail, mTopView, mHandler, TAG and the top-bar
 * click callbacks used here.
 */
public class PetDetailActivity extends BelsaNoActivity {
  /**
   * Request codes for the album picker, the camera and the crop screen. onActivityResult tells the
   * results apart by them, so they must differ from each other and from the 100 used for the order
   * editor.
   */
  public static final int ACTIVITY_ALBUM_REQUESTCODE  = 2000;
  public static final int ACTIVITY_CAMERA_REQUESTCODE = 2001;
  public static final int ACTIVITY_MODIFY_PHOTO_REQUESTCODE = 2002;


  /**
   * Page module names. initWebView appends ".html" to one of them, so see_pet_details becomes
   * see_pet_details.html.
   */
  public static final String SEE_PET_DETAILS = "see_pet_details";//查看宠物详情
  public static final String SEE_FOSTER_DETAILS = "see_foster_details";//查看寄养详情
  public static final String SEE_TRAIN_DETAILS = "see_train_details";//查看训练详情
  public static final String SEE_BEAUTY_DETAILS = "see_beauty_details";//查看美容详情


  /**
   * Holds one of the AdapterFactory QUERY_TYPE values from the intent. It picks the layout in
   * onCreate and the title and bean in initDetailUI.
   */
  private int mQueryType;
  private String photofile;
  /**
   * Record id from the QUERY_ID extra, or 0 when absent. It is sent as the page's id parameter, to
   * queryDetail, and as the id of a cancel request.
   */
  private long mId;
  private WebView wvWeb;
  private CoverSelelctPopupWindow coverSelelctPopupWindow;//头像菜单框
  private UploadAvaterAsyncTask uploadAvaterAsyncTask;
  /**
   * URL returned by the last avatar upload. showCameraMenu clears it, the upload worker thread
   * writes it, and getCameraUrl and the posted callback read it.
   */
  private String cameraUrl;
  /**
   * Set from the boolean "readonly" extra, default false. When true, the top bar's right action
   * stays disabled even for a pending booking.
   */
  private boolean mIsReadOnly;
  private boolean isAvater;
  @Override protected void onCreate(Bundle arg0) {
    super.onCreate(arg0);
    // The default is the pet type, so an intent without QUERY_TYPE shows a pet page. A type
    // outside the five cases sets no layout here, yet initViews and initEvents still run.
    mQueryType = getIntent().getIntExtra("QUERY_TYPE", AdapterFactory.QUERY_TYPE_PET);
    mId = getIntent().getLongExtra("QUERY_ID", 0);
    // The id goes into the page URL as text: 42 becomes id=42.
    String id = String.valueOf(mId);
    switch (mQueryType) {
      case AdapterFactory.QUERY_TYPE_PET://查看宠物详情
        initWebView(id,SEE_PET_DETAILS);
        break;
      case AdapterFactory.QUERY_TYPE_ADOPT://查看寄养详情
        initWebView(id,SEE_FOSTER_DETAILS);
        break;
      case AdapterFactory.QUERY_TYPE_TRAIN://查看训练详情
        initWebView(id,SEE_TRAIN_DETAILS);
        break;
      case AdapterFactory.QUERY_TYPE_ORDER://查看预约详情
        // Only the order type uses the activity_order_detail layout instead of a web page.
        addContentView(R.layout.activity_order_detail);
        break;
      case AdapterFactory.QUERY_TYPE_BEAUTY://查看美容详情
        initWebView(id,SEE_BEAUTY_DETAILS);
        break;
    }
    initViews();
    initEvents();
  }

  /**
   *给webview开放调用本地方法的权限
   */
  public void initWebView(String id,String module) {
    // Replaces the whole content with the WebView layout. Every web type shares this layout and
    // differs only in the page it loads.
    setContentView(R.layout.activity_web);

    wvWeb = (WebView) findViewById(R.id.wvWeb);
    wvWeb.getSettings().setJavaScriptEnabled(true);
    wvWeb.getSettings().setDomStorageEnabled(true);
    // Caps the application cache at 8 * 1024 * 1024 = 8,388,608 bytes, stored under the app's
    // private cache directory set on the next lines.
    wvWeb.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
    String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
    wvWeb.getSettings().setAppCachePath(appCachePath);
    wvWeb.getSettings().setAllowFileAccess(true);
    wvWeb.getSettings().setAppCacheEnabled(true);
    // 宿主绑定到JS的对象中
    wvWeb.addJavascriptInterface(new WebNativeInterface(this), "Android");
    wvWeb.setWebViewClient(new WebViewClient() {
      // Returning true stops the WebView from following a link itself, so link navigations go
      // through HttpConfig.openPage.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        HttpConfig.openPage(view, url);
        return true;
      }
    });
    wvWeb.setWebChromeClient(new WebChromeClient() {
      @Override public boolean onJsAlert(WebView view, String url, String message,
          final JsResult result) {
        return super.onJsAlert(view, url, message, result);
      }
    });
    // For example, module see_train_details with id 42 requests see_train_details.html?id=42 under
    // the pet_service pages path.
    wvWeb.loadUrl("http://app.petservice.example/pages/pet_service/" + module + ".html?id="+id);
  }

  /**
   * Re-reads the type from the intent rather than using mQueryType. The order type opens
   * OrderEditActivity with the same type and id under request code 100, and an OK result from it
   * closes this screen too. The other types pass their native detail layout to addContentView.
   */
  @Override public void onRightClicked(View view) {
    super.onRightClicked(view);
    mQueryType = getIntent().getIntExtra("QUERY_TYPE", AdapterFactory.QUERY_TYPE_PET);
    switch (mQueryType) {
      case AdapterFactory.QUERY_TYPE_PET:
        addContentView(R.layout.activity_pet_detail);
        break;
      case AdapterFactory.QUERY_TYPE_ADOPT:
        addContentView(R.layout.activity_adopt_detail);
        break;
      case AdapterFactory.QUERY_TYPE_TRAIN:
        addContentView(R.layout.activity_train_detail);
        break;
      case AdapterFactory.QUERY_TYPE_ORDER: {
        Intent intent = new Intent(this, OrderEditActivity.class);
        intent.putExtra("QUERY_TYPE", mQueryType);
        intent.putExtra("QUERY_ID", mId);
        startActivityForResult(intent, 100);
        break;
      }
      case AdapterFactory.QUERY_TYPE_BEAUTY:
        addContentView(R.layout.activity_beauty_detail);
        break;
    }
  }

  @Override public void onLeftClicked(View view) {
    super.onLeftClicked(view);
  }

  @Override protected void initViews() {
    // Read-only mode hides the cancel-order button and disables the top bar's right action before
    // any detail arrives. OrderDetailViewHolder repeats the disable after its own status handling.
    mIsReadOnly = getIntent().getBooleanExtra("readonly", false);
    if (mIsReadOnly) {
      findViewById(R.id.cancel_order).setVisibility(View.GONE);
      mTopView.setRightEnabled(false);
    }
  }

  @Override protected void initEvents() {
    // Loads the record once at start-up; onValidTokenGot issues the same query again.
    queryDetail(mQueryType, mId);
  }

  public void onClick(View view) {
    // Only the cancel-order button is handled; clicks from any other view do nothing.
    switch (view.getId()) {
      case R.id.cancel_order:
        cancelOrder();
        break;
    }
  }

  private void cancelOrder() {
    // Posts excuteType 107 with the record id to the API_V2_DELETE address. The screen closes with
    // RESULT_OK only when the reply is neither flagged as an invalid token nor reported as failed.
    // Otherwise this handler leaves the screen open and shows nothing itself.
    RequestParams params = new RequestParams();
    params.put("excuteType", 107);
    params.put("id", mId);
    HttpRequest.post(HttpConfig.getUrl("API_V2_DELETE"), params, new HttpRequest.HttpResponseHandler(this, true) {
      @Override public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        Log.d("samplelog","repsonse:"+response.toString());
        // The cast relies on the handler having been created with this activity, which
        // BelsaNoActivity extends.
        if (!((BelsaNoActivity) getActivity()).isInvalidToken(response)) {
          if (HttpConfig.isResultOK(response)) {
            PetDetailActivity.this.showCustomToast("您已成功取消预约!");
            // The result is set before finish so the caller receives RESULT_OK.
            PetDetailActivity.this.setResult(RESULT_OK);
            PetDetailActivity.this.finish();
          }
        }
      }

      @Override public void onFailure(String strResponse) {
        super.onFailure(strResponse);
      }
    });
  }

  @Override protected void onValidTokenGot() {
    // Repeats the detail query with the current type and id, as initEvents does at start-up.
    queryDetail(mQueryType, mId);
  }

  @Override protected void initDetailUI(JSONObject response) {
    // Each type sets its title and top-bar right button, converts the whole JSON object to its
    // bean with a fresh Gson, and hands the bean to a holder that binds views under root_view and
    // fills them. The holders are not kept; their constructors do all the work. An unknown type
    // leaves the screen untouched.
    View rootView = findViewById(R.id.root_view);
    switch (mQueryType) {
      case AdapterFactory.QUERY_TYPE_PET:
        setTitle("查看宠物详情");
        mTopView.setRightBackground(R.drawable.write);
        PetDetailBean petDetailBean = new Gson().fromJson(response.toString(), PetDetailBean.class);
        new PetDetailViewHolder(petDetailBean, rootView);
        break;
      case AdapterFactory.QUERY_TYPE_ADOPT:
        setTitle("查看寄养服务详情");
        mTopView.setRightBackground(R.drawable.write);
        AdoptDetailBean adoptDetailBean = new Gson().fromJson(response.toString(), AdoptDetailBean.class);
        new AdoptDetailViewHolder(adoptDetailBean, rootView);
        break;
      case AdapterFactory.QUERY_TYPE_TRAIN:
        setTitle("查看训练服务详情");
        mTopView.setRightBackground(R.drawable.write);
        TrainDetailBean trainDetailBean = new Gson().fromJson(response.toString(), TrainDetailBean.class);
        new TrainDetailViewHolder(trainDetailBean, rootView);
        break;
      case AdapterFactory.QUERY_TYPE_ORDER:
        setTitle("查看预约详情");
        // Bookings get a text edit action instead of the write icon the other types use.
        mTopView.setRightText("编辑");
        OrderDetailBean orderDetailBean = new Gson().fromJson(response.toString(), OrderDetailBean.class);
        new OrderDetailViewHolder(orderDetailBean, rootView);
        break;
      case AdapterFactory.QUERY_TYPE_BEAUTY:
        setTitle("查看美容服务详情");
        mTopView.setRightBackground(R.drawable.write);
        BeautyDetailBean beautyDetailBean = new Gson().fromJson(response.toString(), BeautyDetailBean.class);
        new BeautyDetailViewHolder(beautyDetailBean, rootView);
        break;
    }
  }

  /**
   * @desc H5调用原生相机
   */
  @Override
  public void showCameraMenu() {
    // Cleared first so getCameraUrl does not return an earlier upload's URL while a new photo is
    // being chosen.
    cameraUrl = "";
    // The popup is anchored to the bottom of the WebView layout and centred horizontally.
    coverSelelctPopupWindow = new CoverSelelctPopupWindow(this, itemsOnClick);
    coverSelelctPopupWindow.showAtLocation(this.findViewById(R.id.wvWeb),
        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  @Override
  public String getCameraUrl() {
    // Returns the latest upload URL: cleared when the menu opens, set once an upload parses its
    // reply.
    return cameraUrl;
  }

  /**
   * 照相获取图片
   */
  private View.OnClickListener itemsOnClick = new View.OnClickListener() {
    // The popup is dismissed first and a fast double tap is then ignored. The camera button starts
    // a capture into the raw head-photo file under ACTIVITY_CAMERA_REQUESTCODE. The album button
    // starts an image pick under ACTIVITY_ALBUM_REQUESTCODE.
    @Override public void onClick(View v) {
      coverSelelctPopupWindow.dismiss();
      if (!CommonUtils.isFastDoubleClick()) {
        switch (v.getId()) {
          case R.id.btn_photo_graph:
            if (CommonUtils.isExistCamera(PetDetailActivity.this)) {
              Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
              Uri imageUri = Uri.fromFile(FileUtil.getHeadPhotoFileRaw());
              // EXTRA_OUTPUT makes the camera write the full picture to the raw file instead of
              // returning a thumbnail. The camera branch of onActivityResult reads that file back.
              intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
              intent.putExtra("orientation", 0);
              startActivityForResult(intent, ACTIVITY_CAMERA_REQUESTCODE);
            } else {
              // Without a camera a short toast is shown and nothing is launched.
              Toast.makeText(PetDetailActivity.this, "Not Camera!", Toast.LENGTH_SHORT).show();
            }
            break;
          case R.id.btn_album:
            Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickIntent, ACTIVITY_ALBUM_REQUESTCODE);
            break;
          default:
            break;
        }
      }
    }
  };

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every branch requires RESULT_OK, so a cancelled camera, album, crop or edit screen changes
    // nothing. The photo path runs album or camera, then crop, then upload.
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 100:
          // The order editor returned OK, so this screen passes RESULT_OK on and closes.
          setResult(RESULT_OK);
          finish();
          break;
        //选择本机图片
        case ACTIVITY_ALBUM_REQUESTCODE:
          // When the picker returns no data URI, no crop starts.
          if (resultCode == RESULT_OK && null != data.getData()) {
            cutPhoto(data.getData(), true);
          }
          break;
        case ACTIVITY_CAMERA_REQUESTCODE:
          if (resultCode == RESULT_OK) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // inSampleSize 2 halves width and height: a 4000 x 3000 photo decodes as 2000 x 1500,
            // a quarter of the pixels.
            bitmapOptions.inSampleSize = 2;
            // The EXIF rotation is read so the bitmap can be turned upright. The path built here
            // must name the same file the camera wrote through getHeadPhotoFileRaw.
            int degree = FileUtil.readPictureDegree(
                FileUtil.getHeadPhotoDir() + "user_photo_raw.jpg");
            Bitmap cameraBitmap = BitmapFactory.decodeFile(FileUtil.getHeadPhotoDir()
                + "user_photo_raw.jpg", bitmapOptions);
            cameraBitmap = FileUtil.rotateBitmap(degree, cameraBitmap);
            FileUtil.saveCutBitmapForCache(this, cameraBitmap);
            //获取到的照片进行裁剪
            cutPhoto(Uri.fromFile(FileUtil.getHeadPhotoFileRaw()), true);
          }
          break;
        // 相片裁剪之后
        case ACTIVITY_MODIFY_PHOTO_REQUESTCODE:
          // The crop screen wrote the temp head-photo file, which the upload reads by directory
          // plus file name. A new task is made each time because an AsyncTask can be executed only
          // once.
          uploadAvaterAsyncTask = new UploadAvaterAsyncTask();
          uploadAvaterAsyncTask.execute(FileUtil.getHeadPhotoDir() + "user_photo_temp.jpg");
          break;
      }
    }
  }

  /**
   * 裁剪照片
   */
  public void cutPhoto(Uri uri, boolean isHeadPic) {
    // Starts the system crop activity on uri and always answers under
    // ACTIVITY_MODIFY_PHOTO_REQUESTCODE. With isHeadPic the result goes to the temp head-photo
    // file, the one the upload step reads. Otherwise it goes to the wallpaper file with scaling.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    if (isHeadPic) {
      intent.putExtra("crop", "false");
      intent.putExtra("return-data", false);
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil.getHeadPhotoFileTemp()));
      intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
      intent.putExtra("noFaceDetection", true);
    } else {
      intent.putExtra("scale", "true");
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil.getWallPaperFile()));
    }
    startActivityForResult(intent, ACTIVITY_MODIFY_PHOTO_REQUESTCODE);
    // Called right after the launch so the slide animation applies to entering the crop screen.
    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
  }

  /**
   * @desc 上传头像
   */
  private class UploadAvaterAsyncTask extends AsyncTask<String, Integer, String> {
    /**
     * Uploads one image file in the background, returning "success" unless an exception is thrown,
     * in which case it returns null. onPostExecute deletes the temp and raw photos only on
     * "success". The OkHttp client here belongs to this task instance.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/pjpeg");
    @Override protected String doInBackground(String... params) {
      String coverFile = params[0];
      String result = null;
      try {
        File file = new File(coverFile);
        if (file.exists()) {
          // Mobile and token come from Preferences, defaulting to empty text when absent. They
          // travel as form fields beside the file part, not as headers.
          String accessMobile = Preferences.getInstance().getString("access_mobile", "");
          String accessToken = Preferences.getInstance().getString("access_token", "");
          RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
              .addFormDataPart("access_mobile", accessMobile)
              .addFormDataPart("access_token", accessToken)
              .addFormDataPart("file", file.getName(),
                  RequestBody.create(MEDIA_TYPE_PNG, file))
              .build();
          Request request = new Request.Builder().url("http://app.petservice.example/v3/restful/updateIcon")
              .post(requestBody).build();
          Log.i(TAG, "doInBackground: "+request.headers().toString());
          // A blocking call, which is why it runs in doInBackground. Network and read failures
          // surface as IOException in the catch below.
          Response response = client.newCall(request).execute();
          String resp = response.body().string();
          Log.i(TAG, "doInBackground: "+resp);
          // Gson parse errors are RuntimeExceptions as well, so a malformed reply also ends in the
          // catch with result still null and the photos kept.
          CameraBean cameraBean = new Gson().fromJson(resp,CameraBean.class);
          cameraUrl = cameraBean.response.url;
          Log.i(TAG, "doInBackground: "+cameraUrl);
          // The WebView and ImageView work is handed to mHandler instead of running on this worker
          // thread, since Android views must be used from their UI thread.
          mHandler.post(new Runnable() {
            @Override public void run() {
              Log.i(TAG, "UploadAvaterAsyncTask run: cameraUrl="+cameraUrl);
              // 以JSON字符串字面量传入，避免URL中的引号破坏脚本
              wvWeb.loadUrl("javascript:photographCallBack("+JSONObject.quote(cameraUrl)+")");
              photofile = FileUtil.getHeadPhotoDir() + "user_photo_temp.jpg";
              if (isAvater) {
                Bitmap bitmap= BitmapFactory.decodeFile(photofile);
                ImageView ivAvater = (ImageView) findViewById(R.id.mine_shop_avatar);
                ivAvater.setImageBitmap(bitmap);
              }
            }
          });
        }
        result = "success";
      } catch (IOException | RuntimeException ex) { // 没有 response 对象的出错回复: 不算上传成功
        ex.printStackTrace();
      }
      return result;
    }

    @Override protected void onPostExecute(String result) {
      super.onPostExecute(result);
      // Temp and raw photos are deleted only after a success; a failed upload leaves them on disk.
      if ("success".equals(result)) {
        FileUtil.deleteTempAndRaw();
      }
    }
  }

  /**
   * Fills the booking layout from an OrderDetailBean. bookingStatus decides the status text and
   * whether editing and cancelling stay available.
   */
  public class OrderDetailViewHolder {
    @Bind(R.id.order_time) TextView orderTime;
    @Bind(R.id.order_owner) TextView orderOwner;
    @Bind(R.id.order_phone) TextView orderPhone;
    @Bind(R.id.order_project) TextView orderProject;
    @Bind(R.id.order_server) TextView orderServer;
    @Bind(R.id.order_status) TextView orderStatus;
    @Bind(R.id.order_remark) TextView orderRemark;
    @Bind(R.id.cancel_order) Button cancelOrder;

    public OrderDetailViewHolder(OrderDetailBean orderDetailBean, View view) {
      ButterKnife.bind(this, view);
      orderTime.setText(orderDetailBean.bookingTime);
      orderOwner.setText(orderDetailBean.customer);
      orderPhone.setText(orderDetailBean.mobile);
      orderProject.setText(orderDetailBean.serviceItem);
      orderServer.setText(orderDetailBean.employeeName);
      Log.d("sample","OrderDetailViewHolder");
      // Status 0 keeps editing available, while 1 and 2 disable the edit action and hide the
      // cancel button. Any other value leaves the status text and both controls unchanged.
      switch (orderDetailBean.bookingStatus){
        case 0:
          orderStatus.setText("待完成");
          mTopView.setRightEnabled(true);
          break;
        case 1:
          orderStatus.setText("已完成");
          mTopView.setRightEnabled(false);
          cancelOrder.setVisibility(View.GONE);
          break;
        case 2:
          orderStatus.setText("已过期");
          mTopView.setRightEnabled(false);
          cancelOrder.setVisibility(View.GONE);
          break;
      }
      // Runs after the status switch so read-only wins: with readonly set and status 0, the right
      // action is enabled and then disabled again.
      if (mIsReadOnly) {
        mTopView.setRightEnabled(false);
      }
      orderRemark.setText(orderDetailBean.memo);

    }
  }


  /**
   * Fills the pet layout. Gender and birthday pass through Utility helpers before display, and
   * ImageLoader loads the avatar asynchronously from the absolute form of petImage.
   */
  public class PetDetailViewHolder {
    @Bind(R.id.owner) TextView owner;
    @Bind(R.id.phone) TextView phone;
    @Bind(R.id.pet_name) TextView petName;
    @Bind(R.id.pet_type) TextView petType;
    @Bind(R.id.pet_gender) TextView petGender;
    @Bind(R.id.pet_birthday) TextView petBirthday;
    @Bind(R.id.pet_color) TextView petColor;
    @Bind(R.id.pet_hair_length) TextView petHairLength;
    @Bind(R.id.pet_height) TextView petHeight;
    @Bind(R.id.pet_weight) TextView petWeight;
    @Bind(R.id.pet_charactor) TextView petCharactor;
    @Bind(R.id.avatar) ImageView avatar;
    public PetDetailViewHolder(PetDetailBean petDetailBean, View view) {
      ButterKnife.bind(this, view);
      owner.setText(petDetailBean.petMaster);
      phone.setText(petDetailBean.mobile);
      petName.setText(petDetailBean.petName);
      petType.setText(petDetailBean.petType);
      petGender.setText(Utility.getGender(petDetailBean.petGender));
      petBirthday.setText(Utility.getStandardDate(petDetailBean.petBirthday));
      petColor.setText(petDetailBean.petColor);
      petHairLength.setText(petDetailBean.petHair);
      petHeight.setText(petDetailBean.petBodyHeight);
      petWeight.setText(petDetailBean.petBodyWeight);

      ImageLoader.getInstance()
          .displayImage(HttpConfig.getAbsolutImageUrl(petDetailBean.petImage), avatar,
              ImageLoadOptions.getPetAvatarOptions());
    }
  }

  /**
   * Fills the adopt layout. Money fields get a ¥ prefix and the daily price gets a per-day suffix,
   * so price 30 shows as ¥30／天.
   */
  public class AdoptDetailViewHolder {
    @Bind(R.id.adopt_phone) TextView adoptPhone;
    @Bind(R.id.adopt_owner) TextView adoptOwner;
    @Bind(R.id.adopt_balance) TextView adoptBalance;
    @Bind(R.id.adopt_petName) TextView adoptPetName;
    @Bind(R.id.adopt_avatar) ImageView adoptAvatar;
    @Bind(R.id.adopt_start_date) TextView adoptStartDate;
    @Bind(R.id.adopt_end_date) TextView adoptEndDate;
    @Bind(R.id.adopt_pre_cost) TextView adoptPreCost;
    @Bind(R.id.adopt_cost) TextView adoptCost;
    @Bind(R.id.adopt_server) TextView adoptServer;
    @Bind(R.id.adopt_status) TextView adoptStatus;
    @Bind(R.id.adopt_remark) TextView adoptRemark;
    public AdoptDetailViewHolder(AdoptDetailBean adoptDetailBean, View view) {
      ButterKnife.bind(this, view);
      adoptOwner.setText(adoptDetailBean.petMaster);
      adoptPhone.setText(adoptDetailBean.mobile);
      adoptPetName.setText(adoptDetailBean.petName);
      adoptStartDate.setText(adoptDetailBean.startTime);
      adoptEndDate.setText(adoptDetailBean.endTime);
      adoptPreCost.setText("¥" + adoptDetailBean.prePayment);
      adoptCost.setText("¥" + adoptDetailBean.price + "／天");
      adoptServer.setText(adoptDetailBean.petEmployee);
      adoptStatus.setText(adoptDetailBean.tendStatus);
      adoptRemark.setText(adoptDetailBean.memo);

      ImageLoader.getInstance()
          .displayImage(HttpConfig.getAbsolutImageUrl(adoptDetailBean.petImage), adoptAvatar,
              ImageLoadOptions.getPetAvatarOptions());
    }
  }

  /**
   * Fills the training layout the same way as the adopt holder, with trainStatus as the status
   * text; prePayment 200 shows as ¥200.
   */
  public class TrainDetailViewHolder {
    @Bind(R.id.train_phone) TextView trainPhone;
    @Bind(R.id.train_owner) TextView trainOwner;
    @Bind(R.id.train_balance) TextView trainBalance;
    @Bind(R.id.train_petName) TextView trainPetName;
    @Bind(R.id.train_avatar) ImageView trainAvatar;
    @Bind(R.id.train_start_date) TextView trainStartDate;
    @Bind(R.id.train_end_date) TextView trainEndDate;
    @Bind(R.id.train_pre_cost) TextView trainPreCost;
    @Bind(R.id.train_cost) TextView trainCost;
    @Bind(R.id.train_server) TextView trainServer;
    @Bind(R.id.train_project) TextView trainProject;
    @Bind(R.id.train_status) TextView trainStatus;
    @Bind(R.id.train_remark) TextView trainRemark;

    public TrainDetailViewHolder(TrainDetailBean trainDetailBean, View view) {
      ButterKnife.bind(this, view);
      trainOwner.setText(trainDetailBean.petMaster);
      trainPhone.setText(trainDetailBean.mobile);
      trainPetName.setText(trainDetailBean.petName);
      trainStartDate.setText(trainDetailBean.startTime);
      trainEndDate.setText(trainDetailBean.endTime);
      trainPreCost.setText("¥" + trainDetailBean.prePayment);
      trainCost.setText("¥" + trainDetailBean.price + "／天");
      trainServer.setText(trainDetailBean.petEmployee);
      trainStatus.setText(trainDetailBean.trainStatus);
      trainRemark.setText(trainDetailBean.memo);

      ImageLoader.getInstance()
          .displayImage(HttpConfig.getAbsolutImageUrl(trainDetailBean.petImage), trainAvatar,
              ImageLoadOptions.getPetAvatarOptions());
    }
  }


  /**
   * Fills the beauty layout. The service time goes through Utility.getStandardDate, and the type,
   * content and employee name are shown as given.
   */
  public class BeautyDetailViewHolder {
    @Bind(R.id.beauty_owner) TextView beautyOwner;
    @Bind(R.id.beauty_phone) TextView beautyPhone;
    @Bind(R.id.beauty_balance) TextView beautyBalance;
    @Bind(R.id.beauty_petName) TextView beautyPetName;
    @Bind(R.id.beauty_avatar) ImageView beautyAvatar;
    @Bind(R.id.beauty_type) TextView beautyType;
    @Bind(R.id.beauty_date) TextView beautyDate;
    @Bind(R.id.beauty_cost) TextView beautyCost;
    @Bind(R.id.beauty_project) TextView beautyProject;
    @Bind(R.id.beauty_server) TextView beautyServer;
    @Bind(R.id.beauty_remark) TextView beautyRemark;

    public BeautyDetailViewHolder(BeautyDetailBean beautyDetailBean, View view) {
      ButterKnife.bind(this, view);
      beautyOwner.setText(beautyDetailBean.petMaster);
      beautyPhone.setText(beautyDetailBean.mobile);
      beautyPetName.setText(beautyDetailBean.petName);
      beautyType.setText(beautyDetailBean.petBeautyType);
      beautyDate.setText(Utility.getStandardDate(beautyDetailBean.beautyTime));
      beautyProject.setText(beautyDetailBean.consumeContent);
      beautyServer.setText(beautyDetailBean.petEmployeeName);

      ImageLoader.getInstance()
          .displayImage(HttpConfig.getAbsolutImageUrl(""), beautyAvatar,
              ImageLoadOptions.getPetAvatarOptions());
    }

  }

}
