/*
 * Shows a web page inside the fragment, with an EmptyLayout overlay that follows the loading
 * state. onCreateView inflates and binds the layout, hides the host activity's toolbar and calls
 * initData. initData starts the load and makes a tap on the overlay load again. setWebInfo picks
 * the page, attaches a JavaScript bridge and installs a WebViewClient whose callbacks switch the
 * overlay type as the page starts, finishes or fails.
 */
package com.lx.bd.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lx.bd.R;
import com.lx.bd.base.BaseFragment;
import com.lx.bd.interf.JavaScriptinterface;
import com.lx.bd.ui.activity.SimpleBackActivity;
import com.lx.bd.ui.widget.EmptyLayout;

public class CheckFragment extends BaseFragment {

    @Bind(R.id.webview)
    WebView webView;
    @Bind(R.id.emptylayout)
    EmptyLayout emptyLayout;
    private View root;
    private Context mContext;

    /**
     * Fallback page, loaded only when the arguments carry no "card" string.
     */
    private String url = "https://portal.example/Agent/UserAnalysis.aspx";




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_check, container, false);
        ButterKnife.bind(this, root);
        mContext = getActivity();
        ((SimpleBackActivity) mContext).hideToolBar();
        initData();

        return root;
    }

    public void initData() {
        emptyLayout.setErrorType(2);
        setWebInfo();
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWebInfo();
            }
        });



    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setWebInfo() {

        // A non-null "card" argument replaces the default page, so the caller decides which page
        // is shown.
        if (getArguments()!=null && getArguments().getString("card")!=null){
            webView.loadUrl(getArguments().getString("card"));
        }else {
            webView.loadUrl(url);
        }

        webView.requestFocus();
        initWebView(webView);
        // Exposes a JavaScriptinterface object to page scripts under the name lexingsoft; this
        // runs again on every overlay tap, because each tap calls setWebInfo.
        webView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "lexingsoft");
        WebViewClient mWebviewclient = new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error, so such a page is not shown.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start, including one caused by an overlay tap, resets the overlay to
                // type 2, the same type initData sets before the first load.
                emptyLayout.setErrorType(2);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A page that failed keeps type 1, so the retry overlay stays.
                if (emptyLayout.getErrorType() != 1) {
                    emptyLayout.setErrorType(4);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the page itself failing sets type 1; a failing image or script does not.
                if (request.isForMainFrame()) {
                    emptyLayout.setErrorType(1);
                }
            }

        };


        webView.setWebViewClient(mWebviewclient);


    }




}
