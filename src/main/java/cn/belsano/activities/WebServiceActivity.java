/*
 * Hosts a web page in a WebView and lets that page request a new profile photo, then uploads the
 * cropped image and reports its URL back to the page. The page calls showCameraMenu, which clears
 * cameraUrl and shows a popup whose itemsOnClick starts either the gallery picker or the camera.
 * onActivityResult sends either result to cutPhoto, and the crop result starts
 * UploadAvaterAsyncTask. The task posts the image as multipart form data, stores the returned URL
 * in cameraUrl, and through mHandler calls photographCallBack in the page. The request codes 2000,
 * 2001 and 2002 tie each started activity to its branch in onActivityResult.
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
import android.widget.ImageView;
import android.widget.Toast;

import cn.belsano.R;
import cn.belsano.BelsaNoActivity;
import cn.belsano.models.CameraBean;
import cn.belsano.utils.CommonUtils;
import cn.belsano.utils.FileUtil;
import cn.belsano.utils.HttpConfig;
import cn.belsano.utils.WebNativeInterface;
import cn.belsano.views.CoverSelelctPopupWindow;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import lanronix.bmw.util.Preferences;

public class WebServiceActivity extends BelsaNoActivity {
    private WebView wvWeb;
    /**
     * When true, a finished upload also decodes the temp crop file into the mine_shop_avatar image
     * view.
     */
    private boolean isAvater;
    /**
     * Set to the temp crop path in the upload callback, just before the avatar view is refreshed
     * from that file.
     */
    private String photofile;

    /**
     * Request codes that route the gallery pick (2000), camera shot (2001) and crop (2002) results
     * to their branches in onActivityResult.
     */
    public static final int ACTIVITY_ALBUM_REQUESTCODE = 2000;
    public static final int ACTIVITY_CAMERA_REQUESTCODE = 2001;
    public static final int ACTIVITY_MODIFY_PHOTO_REQUESTCODE = 2002;


    private CoverSelelctPopupWindow coverSelelctPopupWindow;

    /**
     * 后台上传线程
     */
    private class UploadAvaterAsyncTask extends AsyncTask<String, Integer, String> {


        /**
         * Each upload creates a new task, so each upload also gets its own client.
         */
        private final OkHttpClient client = new OkHttpClient();
        /**
         * Content type sent for the file part, whatever the file's actual format.
         */
        private final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/pjpeg");


        @Override
        protected String doInBackground(String... params) {
            // params[0] is the file path; onActivityResult passes the temp crop path in the
            // head-photo directory.
            String coverFile = params[0];
            try {
                String responseBody = "";
                File file = new File(coverFile);
                // If the file is missing, no request is sent, but the method still reaches the
                // "success" return, so onPostExecute deletes the temp and raw files.
                if (file.exists()) {
                    // Stored credentials are sent as plain form fields next to the file; an unset
                    // key is sent as an empty string.
                    String accessMobile = Preferences.getInstance().getString("access_mobile", "");
                    String accessToken = Preferences.getInstance().getString("access_token", "");

                    RequestBody requestBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addFormDataPart("access_mobile", accessMobile)
                            .addFormDataPart("access_token", accessToken)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file))
                            .build();

                    Request request = new Request.Builder()
                            .url("http://api.example/v3/restful/updateIcon")
                            .post(requestBody)
                            .build();

                    Log.i(TAG, "doInBackground: " + request.headers().toString());
                    // execute() blocks until the response arrives, which is allowed here because
                    // doInBackground runs off the main thread.
                    Response response = client.newCall(request).execute();
                    responseBody = response.body().string();
                    Log.i(TAG, "doInBackground: " + responseBody);
                    Gson gson = new Gson();
                    // The body must parse to an object with response.url set. An empty body makes
                    // fromJson return null, and a missing response field leaves it null. Either
                    // case throws on the dereference, and the catch below returns null.
                    CameraBean cb = gson.fromJson(responseBody, CameraBean.class);
                    cameraUrl = cb.response.url;
                    Log.i(TAG, "doInBackground: " + cameraUrl);
                    // WebView and view calls must run on the UI thread, so the page callback and
                    // the avatar refresh are posted through mHandler instead of running here.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "UploadAvaterAsyncTask run: cameraUrl=" + cameraUrl);
                            // The URL is passed to the page's photographCallBack function as a
                            // single-quoted string literal.
                            wvWeb.loadUrl("javascript:photographCallBack('" + cameraUrl + "')");
                            photofile = FileUtil.getHeadPhotoDir() + "user_photo_temp.jpg";
                            if (isAvater) {
                                Bitmap bitmap = BitmapFactory.decodeFile(photofile);
                                ImageView ivAvater = (ImageView) findViewById(R.id.mine_shop_avatar);
                                ivAvater.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
                // "success" is the only result onPostExecute acts on.
                return "success";
            } catch (IOException | RuntimeException e) { // 没有 response 对象的出错回复: 不算上传成功
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On a null result the temp and raw files are kept.
            if ("success".equals(result)) {
                FileUtil.deleteTempAndRaw();
            }
        }
    }

    private UploadAvaterAsyncTask uploadAvaterAsyncTask;
    private String cameraUrl;

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup closes before the double-click check, so a fast second tap still dismisses
            // it but starts nothing.
            coverSelelctPopupWindow.dismiss();
            if (!CommonUtils.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.btn_album:// 相册图片
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, ACTIVITY_ALBUM_REQUESTCODE);
                        break;

                    case R.id.btn_photo_graph:// 拍照

                        // Without a camera, only a toast is shown and no activity starts.
                        if (CommonUtils.isExistCamera(WebServiceActivity.this)) {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // EXTRA_OUTPUT makes the camera write the full-size image to the raw
                            // file instead of returning a small thumbnail in the result intent.
                            Uri imageUri = Uri.fromFile(FileUtil.getHeadPhotoFileRaw());
                            // 指定额外的output输出路径
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            // 指定图片 横向
                            cameraIntent.putExtra("orientation", 0);
                            startActivityForResult(cameraIntent, ACTIVITY_CAMERA_REQUESTCODE);
                        } else {
                            Toast.makeText(WebServiceActivity.this, "Not Camera!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");
        Log.i(TAG, "onCreate: url=" + url);
        setContentView(R.layout.activity_web);

        wvWeb = (WebView) findViewById(R.id.wvWeb);
        wvWeb.getSettings().setJavaScriptEnabled(true);
        wvWeb.getSettings().setDomStorageEnabled(true);

        // 8 * 1024 * 1024 = 8,388,608 bytes of app cache, stored under the application's cache
        // directory.
        wvWeb.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        wvWeb.getSettings().setAppCachePath(appCachePath);

        wvWeb.getSettings().setAllowFileAccess(true);
        wvWeb.getSettings().setAppCacheEnabled(true);

        // Page scripts reach WebNativeInterface as the global object named Android.
        wvWeb.addJavascriptInterface(new WebNativeInterface(this),
                "Android");
        wvWeb.setWebChromeClient(new WebChromeClient() {

            /**
             * Tell the client to display a javascript alert dialog. If the
             * client returns true, WebView will assume that the client will
             * handle the dialog. If the client returns false, it will continue
             * execution.
             *
             * @param view    The WebView that initiated the callback.
             * @param url     The url of the page requesting the dialog.
             * @param message Message to be displayed in the window.
             * @param result  A JsResult to confirm that the user hit enter.
             * @return boolean Whether the client will handle the alert dialog.
             */
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }
        });
        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating by itself, so every link the
                // page follows goes through HttpConfig.openPage.
                HttpConfig.openPage(view, url);
                return true;
            }
        });

        // The URL is loaded last, so the first page already has JavaScript, DOM storage and the
        // Android bridge.
        wvWeb.loadUrl(url);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }

    public void onClick(View v) {
        int id = v.getId();
    }

    //Web调用方法
    @Override
    public void showCameraMenu() {
        // Clearing the URL first means getCameraUrl returns an empty string until a new upload
        // finishes.
        cameraUrl = "";
        coverSelelctPopupWindow = new CoverSelelctPopupWindow(WebServiceActivity.this, itemsOnClick);
        // Anchored to the bottom centre of the WebView with no x or y offset.
        coverSelelctPopupWindow.showAtLocation(findViewById(R.id.wvWeb), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public String getCameraUrl() {
        // Written by the upload task on its background thread, so a caller sees the new value only
        // after that upload's response has been parsed.
        return cameraUrl;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_ALBUM_REQUESTCODE:
                //返回相册后，获取选择的相册图片进行截图
                if (resultCode == RESULT_OK && data.getData() != null) {
                    cutPhoto(data.getData(), true);
                }
                break;

            case ACTIVITY_CAMERA_REQUESTCODE:
                //相机拍照返回，
                if (resultCode == RESULT_OK) {
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // An inSampleSize of 2 halves each dimension, for example 4000x3000 decodes to
                    // 2000x1500, which is a quarter of the pixels.
                    bitmapOptions.inSampleSize = 2;
                    // The EXIF rotation is read from the file before decoding, so rotateBitmap can
                    // turn the decoded image upright.
                    int degree = FileUtil.readPictureDegree(FileUtil.getHeadPhotoDir() + "user_photo_raw.jpg");
                    Bitmap cameraBitmap = BitmapFactory.decodeFile(FileUtil.getHeadPhotoDir() + "user_photo_raw.jpg", bitmapOptions);
                    cameraBitmap = FileUtil.rotateBitmap(degree, cameraBitmap);
                    FileUtil.saveCutBitmapForCache(this, cameraBitmap);
                    // The crop screen receives the raw camera file, and its result comes back
                    // under 2002.
                    cutPhoto(Uri.fromFile(FileUtil.getHeadPhotoFileRaw()), true);
                }
                break;

            case ACTIVITY_MODIFY_PHOTO_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    // An AsyncTask instance can run only once, so each crop result creates a new
                    // task.
                    uploadAvaterAsyncTask = new UploadAvaterAsyncTask();
                    uploadAvaterAsyncTask.execute(FileUtil.getHeadPhotoDir() + "user_photo_temp.jpg");
                }
                break;
        }
    }

    /**
     * 截图功能
     *
     * @param uri
     * @param isHeadPic 是否为截取头像 true 截取头像 false 封面相册
     */

    public void cutPhoto(Uri uri, boolean isHeadPic) {

        // The crop activity's result returns to onActivityResult under
        // ACTIVITY_MODIFY_PHOTO_REQUESTCODE, and that branch uploads the temp file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // With isHeadPic true, the output goes to the temp head-photo file that the upload reads;
        // otherwise it goes to the wallpaper file.
        if (isHeadPic) {
            // crop="true"是设置在开启的 intent 中设置显示的 view 可以剪裁
            intent.putExtra("crop", "false");
            //return-data为true时，直接返回bitmap，可能会很慢
            // 为false时，会将剪切好的图片以文件形式保存在指定的URI中
            intent.putExtra("return-data", false);

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(FileUtil.getHeadPhotoFileTemp()));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true);
        } else {
            intent.putExtra("scale", "true");
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(FileUtil.getWallPaperFile()));
        }

        startActivityForResult(intent, ACTIVITY_MODIFY_PHOTO_REQUESTCODE);
        // Replaces the default transition with a slide-in from the right.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
