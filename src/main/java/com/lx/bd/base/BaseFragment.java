/*
 * Base fragment giving empty initView and initData hooks that subclasses may override, plus a
 * helper that turns on JavaScript for a WebView.
 */
package com.lx.bd.base;

import android.support.v4.app.Fragment;
import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import com.lx.bd.interf.BaseFragmentInterface;

public class BaseFragment extends Fragment implements BaseFragmentInterface {

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
    }

    // 网页设置：页面脚本需要调用 JavaScriptinterface
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
