/*
 * Binds the search activity's views and its cancel click. bind looks up each required view by
 * resource id in the source, casts it into the matching field of the target, and attaches a click
 * handler to the cancel text that calls the target's search_cancle_click. unbind clears the same
 * five fields, so the target stops holding the views.
 */
package com.lx.bd.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lx.bd.R;

public class SearchMobLinkActivity$$ViewBinder<T extends SearchMobLinkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without the id makes bind fail, and the error names the
    // quoted field.
    view = finder.findRequiredView(source, R.id.search_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.search_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.search_name_et, "field 'search_name_et'");
    target.search_name_et = finder.castView(view, R.id.search_name_et, "field 'search_name_et'");
    view = finder.findRequiredView(source, R.id.search_mobRv, "field 'search_mobRv'");
    target.search_mobRv = finder.castView(view, R.id.search_mobRv, "field 'search_mobRv'");
    view = finder.findRequiredView(source, R.id.search_monLink_noData_re, "field 'search_mobLink_noData_re'");
    target.search_mobLink_noData_re = finder.castView(view, R.id.search_monLink_noData_re, "field 'search_mobLink_noData_re'");
    view = finder.findRequiredView(source, R.id.search_cancle_tv, "field 'search_cancle_tv' and method 'search_cancle_click'");
    target.search_cancle_tv = finder.castView(view, R.id.search_cancle_tv, "field 'search_cancle_tv'");
    // The debouncing listener drops repeat taps that arrive before the previous click has settled,
    // so a double tap does not close the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search_cancle_click();
      }
    });
  }

  /**
   * Clears only the fields. The click listener stays on the view itself.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.search_name_et = null;
    target.search_mobRv = null;
    target.search_mobLink_noData_re = null;
    target.search_cancle_tv = null;
  }
}
