/*
 * Wires the two views of a CheckFragment layout into its fields: bind looks up each required id in
 * the source and casts it to the field's type, and unbind sets both fields back to null.
 */
package com.lx.bd.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.lx.bd.R;
import com.lx.bd.ui.widget.EmptyLayout;

public class CheckFragment$$ViewBinder<T extends CheckFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.emptylayout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.emptylayout, "field 'emptyLayout'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.emptyLayout = null;
  }
}
