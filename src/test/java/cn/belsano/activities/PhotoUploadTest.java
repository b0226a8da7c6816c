package cn.belsano.activities;

import static cn.belsano.Harness.click;
import static cn.belsano.Harness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.belsano.Harness;
import cn.belsano.R;
import cn.belsano.utils.WebNativeInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lanronix.bmw.util.Utility;

/** Photo upload: the photo menu, gallery or camera, crop, upload, and what the screen shows after. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    /**
     * Returns the exact bytes written, so a caller can match them against a download. PNG is
     * lossless and ignores the quality argument of 90.
     */
    private static byte[] writeImage(File file, int size, int color, Bitmap.CompressFormat format) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(format, 90, bytes);
        Files.write(file.toPath(), bytes.toByteArray());
        return bytes.toByteArray();
    }

    private static void menu(int button) throws Exception {
        Thread.sleep(600); // the menu ignores a second tap within 500 ms (wall clock)
        // Reads the latest popup, so the menu must already be open; a second menu opened since
        // would be the one clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button)
                .performClick();
    }

    /** Taps the menu entry, then answers as the gallery or camera and crop apps would; the crop's bytes. */
    private static byte[] takePhoto(Activity screen, int button) throws Exception {
        menu(button);
        // Each getNextStartedActivityForResult call removes one intent from the queue, so the
        // source intent is read here and the crop intent after the result.
        Intent source = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri photo;
        if (button == R.id.btn_album) {
            assertEquals(Intent.ACTION_PICK, source.getAction());
            // For the gallery, the test picks the file itself and returns its URI as the result
            // data, as a picker app would.
            photo = Uri.fromFile(new File(screen.getCacheDir(), "gallery_1.jpg"));
            writeImage(new File(photo.getPath()), 400, Color.BLUE, Bitmap.CompressFormat.JPEG);
            shadowOf(screen).receiveResult(source, Activity.RESULT_OK, new Intent().setData(photo));
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
            // For the camera, the screen chooses the output URI. The test writes the capture there
            // and returns no data, as a camera app given EXTRA_OUTPUT does.
            photo = source.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writeImage(new File(photo.getPath()), 400, Color.BLUE, Bitmap.CompressFormat.JPEG);
            shadowOf(screen).receiveResult(source, Activity.RESULT_OK, null);
        }
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop must work on the photo just chosen or captured.
        assertEquals(photo, crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop result is a 200 px red PNG, unlike the 400 px blue JPEG source, so later checks
        // can tell which image was uploaded or shown.
        byte[] cropped = writeImage(new File(output.getPath()), 200, Color.RED, Bitmap.CompressFormat.PNG);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        return cropped;
    }

    /** The page got photographCallBack with the server's URL of the cropped photo. */
    private static void assertCallBack(WebView web, byte[] cropped) throws Exception {
        String prefix = "javascript:photographCallBack(";
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(prefix));
        String js = shadowOf(web).getLastLoadedUrl();
        // Strips the prefix plus the opening quote, and the closing quote and parenthesis, then
        // undoes JSON slash escaping. For example, javascript:photographCallBack("a\/b.png")
        // yields a/b.png.
        String url = js.substring(prefix.length() + 1, js.length() - 2).replace("\\/", "/");
        assertTrue(url, url.startsWith("http://m.petapp.example/upload/"));
        // The upload host is swapped for the loopback address so the file can be fetched locally.
        // Its bytes must equal the crop exactly, so the upload was not re-encoded.
        try (InputStream in = new URL(url.replace("m.petapp.example", "127.0.0.1")).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
    }

    /**
     * Another login replaced the app's token: the server's error reply carries no upload, and the
     * screen stays up with its page not called back (the upload runs within the crop's result).
     */
    private static void assertRefusedUploadKeepsScreen(Activity screen, WebView web) throws Exception {
        String page = shadowOf(web).getLastLoadedUrl();
        // Makes AsyncTasks run on the calling thread, so the upload finishes inside receiveResult
        // and the checks below see its outcome.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((WebNativeInterface) shadowOf(web).getJavascriptInterface("Android")).showCameraMenu();
        takePhoto(screen, R.id.btn_album);
        // Runs anything the refused upload posted to the main looper before the page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged last URL means photographCallBack was not loaded.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertFalse(screen.isFinishing());
    }

    /** The system's media store: Android scans a target-23 app's file:// camera output first. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Answers any call with a file URI for the path passed as arg, under EXTRA_STREAM. The
            // other overrides store and return nothing.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true lets Robolectric treat the provider as created.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void avatarFromAlbumIsUploadedAndShown() throws Exception {
        MainTabActivity tabs = Harness.loggedIn();
        click(tabs, R.id.tv_tab_mine);
        // Idling lets the mine tab finish showing before its avatar is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        click(tabs, R.id.mine_shop_avatar);
        takePhoto(tabs, R.id.btn_album);
        ImageView avatar = (ImageView) tabs.findViewById(R.id.mine_shop_avatar);
        // the uploaded picture (200 px wide) replaces the placeholder
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 200);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // The centre pixel is red, from the cropped image, not blue from the source.
        assertEquals(Color.RED, shown.getPixel(100, 100));
    }

    @Test
    public void homePageCameraUploadCallsBackPage() throws Exception {
        MainTabActivity tabs = Harness.loggedIn();
        WebView home = (WebView) tabs.findViewById(R.id.wvWeb);
        WebNativeInterface bridge = (WebNativeInterface) shadowOf(home).getJavascriptInterface("Android");
        bridge.showCameraMenu();
        menu(R.id.btn_photo_graph);
        // Without the camera feature, the menu only shows a toast and starts no activity.
        assertEquals("Not Camera!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tabs).getNextStartedActivityForResult());

        shadowOf(tabs.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The camera feature and the media store provider are set up before the menu is opened
        // again, so the capture intent is started this time.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        bridge.showCameraMenu();
        assertCallBack(home, takePhoto(tabs, R.id.btn_photo_graph));
    }

    @Test
    public void petDetailAndServicePagesUploadToUpdateIcon() throws Exception {
        Harness.loggedIn();
        Intent pet = new Intent(RuntimeEnvironment.getApplication(), PetDetailActivity.class)
                .putExtra("QUERY_TYPE", 4).putExtra("QUERY_ID", 1L);
        PetDetailActivity detail = Robolectric.buildActivity(PetDetailActivity.class, pet).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.wvWeb);
        ((WebNativeInterface) shadowOf(web).getJavascriptInterface("Android")).showCameraMenu();
        assertCallBack(web, takePhoto(detail, R.id.btn_album));

        Intent add = new Intent(RuntimeEnvironment.getApplication(), WebServiceActivity.class)
                .putExtra("url", "http://app.shop-service.example/pages/pet_service/pet_sevice_add.html?page=add");
        WebServiceActivity service = Robolectric.buildActivity(WebServiceActivity.class, add).setup().get();
        web = (WebView) service.findViewById(R.id.wvWeb);
        ((WebNativeInterface) shadowOf(web).getJavascriptInterface("Android")).showCameraMenu();
        assertCallBack(web, takePhoto(service, R.id.btn_album));

        // A fresh login made directly against the server, with the MD5 of the password, replaces
        // the token the app holds, so later uploads are refused.
        Harness.server("/v2/restful/common/login", "mobile=" + Harness.MOBILE + "&password=" + Utility.md5(Harness.PASSWORD));
        assertRefusedUploadKeepsScreen(service, web);
        // Both screens are checked after the token change, the service screen first and then the
        // pet detail.
        assertRefusedUploadKeepsScreen(detail, (WebView) detail.findViewById(R.id.wvWeb));
    }
}
