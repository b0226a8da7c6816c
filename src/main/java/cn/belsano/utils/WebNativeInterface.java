/*
 * Bridge that web page JavaScript calls once this object is registered on a WebView. Each
 * annotated method forwards to the hosting activity if one was given, otherwise to the fragment.
 * Each constructor stores one target and sets the other to null, so at most one host receives a
 * call. When both are null, the void methods do nothing.
 */
package cn.belsano.utils;

import android.webkit.JavascriptInterface;

import cn.belsano.BelsaNoActivity;
import cn.belsano.BelsaNoFragment;

public class WebNativeInterface 
{
		private boolean isActivity = true;
		BelsaNoActivity activity;
		BelsaNoFragment fragment;
		
		public WebNativeInterface(BelsaNoActivity activity) {
			this.activity = activity;
			fragment = null;
		}
		
		public WebNativeInterface(BelsaNoFragment fragment) {
			activity = null;
			this.fragment = fragment;
		}
		
		/**
		 * 返回
		 */
        @JavascriptInterface
        public void back(  ) {
        	// WebView invokes these methods on its own background thread, so host methods such as
        	// onBack run off the UI thread unless they post to it.
        	if ( activity != null ) {
        		activity.onBack();
        	} else if ( fragment != null ) {
        		fragment.onBack();
        	}
        }
		
        /**
         * 显示消息标签页
         */
        @JavascriptInterface
        public void showMessageTab(  ) {
        	if ( activity != null ) {
        		activity.showMessageTab();
        	} else if ( fragment != null ) {
        		fragment.showMessageTab();
        	}        	
        }        
                
        /**
         * Returns the host's user info string to the page unchanged. It returns an empty string
         * when no host is set.
         */
        @JavascriptInterface
        public String getUserinfo() {
        	String sResult = "";
        	if ( activity != null ) {
        		sResult = activity.getUserinfo();
        	} else if ( fragment != null ) {
        		sResult = fragment.getUserinfo();
        	}      
        	return sResult;        	
        }
        
        /**
         * 显示URL
         */
        @JavascriptInterface
        public void showURL(String url) {
        	if ( activity != null ) {
        		// Passes the page-supplied url unchanged to the host's showURL, which decides how
        		// it is displayed.
        		activity.showURL(url);
        	} else if ( fragment != null ) {
        		fragment.showURL(url);
        	}        	
        }
        
        
        /**
         * 隐藏底部标签条
         */
        @JavascriptInterface
        public void hideTabBar() {
        	if ( activity != null ) {
        		activity.hideTabBar();
        	} else if ( fragment != null ) {
        		fragment.hideTabBar();
        	}
        }

        /**
         * 显示底部标签条
         */
        @JavascriptInterface
        public void showTabBar() {
        	if ( activity != null ) {
        		activity.showTabBar();
        	} else if ( fragment != null ) {
        		fragment.showTabBar();
        	}        	
        }     
 
        /**
         * 显示相机菜单
         */
        @JavascriptInterface
        public void showCameraMenu() {
        	if ( activity != null ) {
        		activity.showCameraMenu();
        	} else if ( fragment != null ) {
        		fragment.showCameraMenu();
        	}        	
        }        
        
        /**
         * 显示首页
         */
        @JavascriptInterface
        public void showHomeTab(  ) {
        	if ( activity != null ) {
        		activity.showHomeTab();
        	} else if ( fragment != null ) {
        		fragment.showHomeTab();
        	}        	
        }        
}
