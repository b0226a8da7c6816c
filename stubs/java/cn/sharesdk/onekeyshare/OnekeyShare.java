// Stand-in for ShareSDK's OnekeyShare, which no registry serves: no social network is reached.
// show() hands the title, text and url to the system's own share sheet (ACTION_SEND text/plain
// through Intent.createChooser). Theme, callback, hidden platforms and images are only kept.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {
    private OnekeyShareTheme mTheme = OnekeyShareTheme.CLASSIC;
    private PlatformActionListener mCallback;
    private final List<String> mHiddenPlatforms = new ArrayList<String>();
    private String mImagePath;
    private String mImageUrl;
    private String mUrl;
    private String mTitle;
    private String mText;

    public void setTheme(OnekeyShareTheme theme) {
        mTheme = theme;
    }

    /**
     * The listener is stored but never called in this stub, so onComplete, onError and onCancel
     * never fire, unlike ShareSDK, which reports each share's result through it.
     */
    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void addHiddenPlatform(String name) {
        mHiddenPlatforms.add(name);
    }

    public void setImagePath(String path) {
        mImagePath = path;
    }

    public void setImageUrl(String url) {
        mImageUrl = url;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void show(Context context) {
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(mText)) {
            body.append(mText);
        }
        if (!TextUtils.isEmpty(mUrl)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(mUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(mTitle)) {
            send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, mTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
