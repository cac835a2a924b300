/*
 * Hosts a WebView that loads the home page and exposes a JavaScriptinterface object to page
 * scripts under "lexingsoft". After every page load it injects a script built from the stored
 * access token. While the view exists, it listens on EventBus for chat events and pushes scripts
 * into the page. Its static methods let other code tell the page about finished uploads through
 * the one shared WebView.
 */
package com.lx.bd.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lx.bd.AppConfig;
import com.lx.bd.AppContext;
import com.lx.bd.R;
import com.lx.bd.entity.EventChatMessage;
import com.lx.bd.entity.UploadImageInfo;
import com.lx.bd.interf.JavaScriptinterface;
import com.lx.bd.utils.AndroidGetJSUtils;

import de.greenrobot.event.EventBus;

/**
 * 首页：加载网页，网页通过 "lexingsoft" 调用安卓
 */
public class HomeFragment extends Fragment {

    /**
     * Static so the static upload callbacks below can reach the WebView; it holds the view from
     * the most recent onCreateView.
     */
    private static WebView mWebView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        mWebView = (WebView) root.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Scripts in the page reach the Android object through the name "lexingsoft".
        mWebView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "lexingsoft");
        mWebView.setWebViewClient(new WebViewClient() {
            // Runs after each finished page load, including later navigations. It reads the token
            // saved under "accesstoken" (empty if none is saved) and injects the main script with
            // it.
            @Override
            public void onPageFinished(WebView view, String url) {
                String token = AppConfig.getSharedPreferences(view.getContext()).getString("accesstoken", "");
                view.loadUrl(AndroidGetJSUtils.mainJs(token));
            }
        });
        // The start URL comes from the "web_home" preference when it is set, and otherwise from
        // the web_home string resource.
        mWebView.loadUrl(AppConfig.getSharedPreferences(getActivity()).getString("web_home", getString(R.string.web_home)));
        // Registered here and unregistered in onDestroyView, so events are only delivered while
        // this view exists.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, where WebView calls are allowed. The two flags are
     * checked separately, so one event can push both scripts.
     */
    public void onEventMainThread(EventChatMessage message) {
        if (AppContext.isUnReadChatMessage) {
            mWebView.loadUrl(AndroidGetJSUtils.newsModeSuccess());
        }
        if (AppContext.isUnReadChat) {
            mWebView.loadUrl(AndroidGetJSUtils.App_Web_OpenTeacherMode_ReceivedMsg());
        }
    }

    // 图片上传成功，通知网页
    public static void imageUpLoadSuccess(UploadImageInfo imageInfo) {
        // Returns quietly when no view has been created yet, so an upload result that arrives
        // before then is dropped.
        if (mWebView == null) {
            return;
        }
        // The AppContext flag decides whether the page hears about a background-image upload or an
        // ordinary image upload.
        if (AppContext.sendBackGroundImage) {
            mWebView.loadUrl(AndroidGetJSUtils.mainBackgroudImageSuccess(imageInfo));
        } else {
            mWebView.loadUrl(AndroidGetJSUtils.App_Web_UpLoadImg_Success(imageInfo));
        }
    }

    // 通讯录上传成功，通知网页
    public static void upLoadMobLinkSuccess() {
        if (mWebView != null) {
            mWebView.loadUrl(AndroidGetJSUtils.uploadAddressListSuccess());
        }
    }
}
