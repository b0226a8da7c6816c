/*
 * Wraps a single OnekeyShare instance. Construction initializes ShareSDK and sets the theme and
 * error callback. The setters store the image, link and hidden platforms on that instance, and
 * share sets the title and text, then opens the share panel. Settings persist on the instance
 * between share calls, so set them before each share.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;
import java.util.List;

public class ShareUtils {
	private OnekeyShare mOnekeyShare;
	private Context mContext;
	/**
	 * These two strings are matched against the error's simple class name, not its message.
	 */
	private String mNoWechatClient = "WechatClientNotExistException";
	private String mNoWechatLineClient = "WechatTimelineNotSupportedException";
	private String mWechatMomentsName = "WechatMoments";
	private String mWechatName = "Wechat";
	
	public ShareUtils(Context context){
		init(context);
	}
	
	public void init(Context context){
		ShareSDK.initSDK(context);
		mContext = context;
		mOnekeyShare = new OnekeyShare();
		mOnekeyShare.setTheme(OnekeyShareTheme.SKYBLUE);
		mOnekeyShare.setCallback(new PlatformActionListener() {
			
			public void onError(Platform platform, int arg1, Throwable thr) {
				String type = platform.getName();
				String simpleName = thr.getClass().getSimpleName();
				boolean isWechatErr = simpleName.equals(mNoWechatClient) || simpleName.equals(mNoWechatLineClient);
				
				// Only errors of those two kinds from WeChat or WeChat Moments show a hint; every
				// other error is ignored.
				if ((type.equals(mWechatMomentsName) || type.equals(mWechatName)) && isWechatErr)   
				{
					// Posted to the main looper so the toast is shown on the UI thread, whichever
					// thread reports the error.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							Toast.makeText(mContext, "先安装并登录微信客户端才能分享哦", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			
			public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
			}
			
			public void onCancel(Platform platform, int arg1) {
			}
		});
	}
	
	public void hidePlatform(List<String> values){
		for(String name : values){
			mOnekeyShare.addHiddenPlatform(name);
		}
	}
	
	public void shareImageByLocal(String path){
		mOnekeyShare.setImagePath(path);
	}
	
	public void shareImageByUrl(String url){
		mOnekeyShare.setImageUrl(url);
	}
	
	public void setUrl(String url){
		mOnekeyShare.setUrl(url);
	}
	
	public void share(String title, String content){
		mOnekeyShare.setTitle(title);
		mOnekeyShare.setText(content);
		mOnekeyShare.show(mContext);
	}
	
}
