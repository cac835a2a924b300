/*
 * Fills the six view fields of a GroupStudentListFragment from its layout: bind finds each
 * required id in the source, casts it to the field's declared type and stores it, and unbind sets
 * every field back to null. A missing id makes findRequiredView throw, naming the field in its
 * message.
 */
package com.lx.bd.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lx.bd.R;
import com.lx.bd.ui.widget.EmptyLayout;
import com.lx.bd.ui.widget.bgarefreshlayout.BGARefreshLayout;

public class GroupStudentListFragment$$ViewBinder<T extends GroupStudentListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'mRefreshLayout'");
    // The refresh layout bound here is looked up again in setRefreshLayout, which overwrites this
    // same field with the view from root.
    target.mRefreshLayout = (BGARefreshLayout) finder.castView(view, R.id.rl_recyclerview_refresh, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = (EmptyLayout) finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.query, "field 'query'");
    target.query = (EditText) finder.castView(view, R.id.query, "field 'query'");
    view = finder.findRequiredView(source, R.id.search_iv, "field 'searchIv'");
    target.searchIv = (ImageView) finder.castView(view, R.id.search_iv, "field 'searchIv'");
    view = finder.findRequiredView(source, R.id.search_clear, "field 'clearSearch'");
    target.clearSearch = (ImageButton) finder.castView(view, R.id.search_clear, "field 'clearSearch'");
  }

  /**
   * Nulls every field that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.recyclerView = null;
    target.mErrorLayout = null;
    target.query = null;
    target.searchIv = null;
    target.clearSearch = null;
  }
}
