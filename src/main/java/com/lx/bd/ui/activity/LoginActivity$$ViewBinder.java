/*
 * Looks up every view that LoginActivity declares with @Bind from a ButterKnife Finder and a
 * source object, stores each one in the activity's public field, and attaches click listeners for
 * the @OnClick methods. The Finder lets one bind method work against whatever source
 * ButterKnife.bind passes in. bind must run before the activity touches any of these fields, and
 * unbind then nulls the same fields.
 */
package com.lx.bd.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lx.bd.R;

/**
 * Typed on LoginActivity or a subclass, so bind can write the activity's public fields and call
 * its click methods directly.
 */
public class LoginActivity$$ViewBinder<T extends com.lx.bd.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Reuses the single local variable view for every lookup, so each listener must be attached
   * before view is reassigned to the next id.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message if the id is missing from
    // the layout, so every listed id must exist in activity_login or an included layout.
    view = finder.findRequiredView(source, R.id.include_login, "field 'login_layout'");
    // castView returns the view typed as the field's declared type (RelativeLayout here),
    // repeating the id and description for the error it raises on a type mismatch.
    target.login_layout = finder.castView(view, R.id.include_login, "field 'login_layout'");
    view = finder.findRequiredView(source, R.id.include_register, "field 'register_layout'");
    target.register_layout = finder.castView(view, R.id.include_register, "field 'register_layout'");
    view = finder.findRequiredView(source, R.id.include_register_next, "field 'register_next_layout'");
    target.register_next_layout = finder.castView(view, R.id.include_register_next, "field 'register_next_layout'");
    view = finder.findRequiredView(source, R.id.include_register_reset_password, "field 'reset_password_layout'");
    target.reset_password_layout = finder.castView(view, R.id.include_register_reset_password, "field 'reset_password_layout'");
    view = finder.findRequiredView(source, R.id.login_user_name_notice_linear, "field 'userNameNotice'");
    target.userNameNotice = finder.castView(view, R.id.login_user_name_notice_linear, "field 'userNameNotice'");
    view = finder.findRequiredView(source, R.id.login_user_password_notice_linear, "field 'userPassWordNotice'");
    target.userPassWordNotice = finder.castView(view, R.id.login_user_password_notice_linear, "field 'userPassWordNotice'");
    view = finder.findRequiredView(source, R.id.login_userId_et, "field 'userIdEt'");
    target.userIdEt = finder.castView(view, R.id.login_userId_et, "field 'userIdEt'");
    view = finder.findRequiredView(source, R.id.login_user_passWord_et, "field 'userPassWordEt'");
    target.userPassWordEt = finder.castView(view, R.id.login_user_passWord_et, "field 'userPassWordEt'");
    view = finder.findRequiredView(source, R.id.record_login_info_checkBox, "field 'record_login_info_checkBox'");
    target.record_login_info_checkBox = finder.castView(view, R.id.record_login_info_checkBox, "field 'record_login_info_checkBox'");
    view = finder.findRequiredView(source, R.id.ll_record_login_info_checkBox, "field 'll_record_login_info_checkBox'");
    // The two row containers are declared as plain View in the activity, so they are assigned
    // without a cast.
    target.ll_record_login_info_checkBox = view;
    view = finder.findRequiredView(source, R.id.show_login_password_checkBox, "field 'show_login_info_checBox'");
    target.show_login_info_checBox = finder.castView(view, R.id.show_login_password_checkBox, "field 'show_login_info_checBox'");
    view = finder.findRequiredView(source, R.id.ll_show_login_password_checkBox, "field 'll_show_login_password_checBox'");
    target.ll_show_login_password_checBox = view;
    view = finder.findRequiredView(source, R.id.head_image_iv, "field 'head_image_iv'");
    target.head_image_iv = finder.castView(view, R.id.head_image_iv, "field 'head_image_iv'");
    view = finder.findRequiredView(source, R.id.login_logo, "field 'login_logoIv'");
    target.login_logoIv = finder.castView(view, R.id.login_logo, "field 'login_logoIv'");
    view = finder.findRequiredView(source, R.id.register_userId_et, "field 'register_user_id_et'");
    target.register_user_id_et = finder.castView(view, R.id.register_userId_et, "field 'register_user_id_et'");
    view = finder.findRequiredView(source, R.id.register_user_passWord_et, "field 'register_user_password_et'");
    target.register_user_password_et = finder.castView(view, R.id.register_user_passWord_et, "field 'register_user_password_et'");
    view = finder.findRequiredView(source, R.id.register_user_id_notice_linear, "field 'register_user_id_notice_linear'");
    target.register_user_id_notice_linear = finder.castView(view, R.id.register_user_id_notice_linear, "field 'register_user_id_notice_linear'");
    view = finder.findRequiredView(source, R.id.register_user_password_notice_linear, "field 'register_user_passeword_notice_linear'");
    target.register_user_passeword_notice_linear = finder.castView(view, R.id.register_user_password_notice_linear, "field 'register_user_passeword_notice_linear'");
    // getSecurityCode_btn is both stored in a field and given a click handler, so one lookup
    // serves both and its description names both.
    view = finder.findRequiredView(source, R.id.register_getSecurityCode_btn, "field 'getSeCodeBtn' and method 'getSeCodeBtnClick'");
    target.getSeCodeBtn = finder.castView(view, R.id.register_getSecurityCode_btn, "field 'getSeCodeBtn'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls the
    // activity method once instead of sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.getSeCodeBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_next_userName_et, "field 'register_next_userName_et'");
    target.register_next_userName_et = finder.castView(view, R.id.register_next_userName_et, "field 'register_next_userName_et'");
    view = finder.findRequiredView(source, R.id.register_next_user_passWord_et, "field 'register_next_user_passWord_et'");
    target.register_next_user_passWord_et = finder.castView(view, R.id.register_next_user_passWord_et, "field 'register_next_user_passWord_et'");
    view = finder.findRequiredView(source, R.id.register_next_user_name_notice_linear, "field 'register_user_name_notice_linear'");
    target.register_user_name_notice_linear = finder.castView(view, R.id.register_next_user_name_notice_linear, "field 'register_user_name_notice_linear'");
    view = finder.findRequiredView(source, R.id.register_next_user_password_notice_linear, "field 'register_user_password_notice_linear'");
    target.register_user_password_notice_linear = finder.castView(view, R.id.register_next_user_password_notice_linear, "field 'register_user_password_notice_linear'");
    view = finder.findRequiredView(source, R.id.register_next_userId_tv, "field 'register_next_userId_tv'");
    target.register_next_userId_tv = finder.castView(view, R.id.register_next_userId_tv, "field 'register_next_userId_tv'");
    view = finder.findRequiredView(source, R.id.register_reset_password_userId_tv, "field 'register_reset_password_userId_tv'");
    target.register_reset_password_userId_tv = finder.castView(view, R.id.register_reset_password_userId_tv, "field 'register_reset_password_userId_tv'");
    view = finder.findRequiredView(source, R.id.register_reset_password_user_passWord_et, "field 'register_reset_password_user_passWord_et'");
    target.register_reset_password_user_passWord_et = finder.castView(view, R.id.register_reset_password_user_passWord_et, "field 'register_reset_password_user_passWord_et'");
    view = finder.findRequiredView(source, R.id.register_reset_password_password_notice_linear, "field 'register_reset_password_password_notice_linear'");
    target.register_reset_password_password_notice_linear = finder.castView(view, R.id.register_reset_password_password_notice_linear, "field 'register_reset_password_password_notice_linear'");
    // The buttons from here on are only click targets and are not kept in fields, which is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.user_register_btn, "method 'loginOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_get_password_btn, "method 'resetPasswordOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.resetPasswordOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_next_btn, "method 'registerNextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.registerNextClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_next_cancle_btn, "method 'register_next_cancleClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // register_next_cancleClick takes no arguments, so the clicked view p0 is dropped here,
        // unlike the other handlers.
        target.register_next_cancleClick();
      }
    });
    view = finder.findRequiredView(source, R.id.register_cancle_btn, "method 'registerCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.registerCancle(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_sure_btn, "method 'registerSureBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.registerSureBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn, "method 'loginBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginBtnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_reset_password_sure_btn, "method 'resetPasswordBtnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.resetPasswordBtnOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_reset_password_cancle_btn, "method 'resetPasswordCancleBtnOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.resetPasswordCancleBtnOnClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields set in bind, in the same order; the click listeners stay attached to
   * their views, which are no longer referenced through the activity.
   */
  @Override public void unbind(T target) {
    target.login_layout = null;
    target.register_layout = null;
    target.register_next_layout = null;
    target.reset_password_layout = null;
    target.userNameNotice = null;
    target.userPassWordNotice = null;
    target.userIdEt = null;
    target.userPassWordEt = null;
    target.record_login_info_checkBox = null;
    target.ll_record_login_info_checkBox = null;
    target.show_login_info_checBox = null;
    target.ll_show_login_password_checBox = null;
    target.head_image_iv = null;
    target.login_logoIv = null;
    target.register_user_id_et = null;
    target.register_user_password_et = null;
    target.register_user_id_notice_linear = null;
    target.register_user_passeword_notice_linear = null;
    target.getSeCodeBtn = null;
    target.register_next_userName_et = null;
    target.register_next_user_passWord_et = null;
    target.register_user_name_notice_linear = null;
    target.register_user_password_notice_linear = null;
    target.register_next_userId_tv = null;
    target.register_reset_password_userId_tv = null;
    target.register_reset_password_user_passWord_et = null;
    target.register_reset_password_password_notice_linear = null;
  }
}
