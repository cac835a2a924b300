/*
 * Runs the sign-in screen, which hosts four stacked panels: login, phone-and-security-code,
 * registration details and new password, switching between them with slide animations while
 * layoutFlag records which one is showing. Login fetches a token, saves it, posts the account with
 * a SHA1 of the password, stores the returned user in preferences and a local table, syncs the
 * head image and then opens the main activity. Registration and password reset share the
 * security-code panel, and isResetPassword decides which panel follows it and which purpose the
 * code request names. The back key walks these panels back toward login before falling through to
 * double-press exit.
 */
package com.lx.bd.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.AppConfig;
import com.lx.bd.AppContext;
import com.lx.bd.AppManager;
import com.lx.bd.R;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.db.UserDatabase;
import com.lx.bd.entity.ErrorMessage;
import com.lx.bd.entity.Result;
import com.lx.bd.entity.SecurityCode;
import com.lx.bd.entity.UserInfo;
import com.lx.bd.ui.widget.CustomDialog;
import com.lx.bd.utils.DataResultUtils;
import com.lx.bd.utils.DecriptUtils;
import com.lx.bd.utils.DoubleClickExitHelper;
import com.lx.bd.utils.HuanxinHelper;
import com.lx.bd.utils.ParamUtils;
import com.lx.bd.utils.ProgressUtils;
import com.lx.bd.utils.RegexCheckUtil;
import com.lx.bd.utils.RequestFailureUtil;
import com.lx.bd.utils.SavePicUtils;
import com.lx.bd.utils.StringUtils;
import com.lx.bd.utils.SubmitLodingUtils;
import com.lx.bd.utils.TDevice;
import com.lx.bd.utils.TLog;
import com.lx.bd.utils.TimeCountUtil;
import com.lx.bd.utils.UIHelper;
import com.lx.bd.utils.ViewAnimitionUtils;
import com.socks.library.KLog;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * Views are injected by ButterKnife.bind in onCreate, so every bound field is null until then and
 * must not be read in field initializers.
 */
public class LoginActivity extends Activity {
    @Bind(R.id.include_login)
    public RelativeLayout login_layout;
    @Bind(R.id.include_register)
    public RelativeLayout register_layout;
    @Bind(R.id.include_register_next)
    public RelativeLayout register_next_layout;
    @Bind(R.id.include_register_reset_password)
    public RelativeLayout reset_password_layout;
    @Bind(R.id.login_user_name_notice_linear)
    public LinearLayout userNameNotice;
    @Bind(R.id.login_user_password_notice_linear)
    public LinearLayout userPassWordNotice;
    @Bind(R.id.login_userId_et)
    public EditText userIdEt;

    @Bind(R.id.login_user_passWord_et)
    public EditText userPassWordEt;

    @Bind(R.id.record_login_info_checkBox)
    public CheckBox record_login_info_checkBox;
    @Bind(R.id.ll_record_login_info_checkBox)
    public View ll_record_login_info_checkBox;
    @Bind(R.id.show_login_password_checkBox)
    public CheckBox show_login_info_checBox;
    @Bind(R.id.ll_show_login_password_checkBox)
    public View ll_show_login_password_checBox;
    @Bind(R.id.head_image_iv)
    public ImageView head_image_iv;
    @Bind(R.id.login_logo)
    public SelectableRoundedImageView login_logoIv;

    /*phone_register*/
    @Bind(R.id.register_userId_et)
    public EditText register_user_id_et;
    @Bind(R.id.register_user_passWord_et)
    public EditText register_user_password_et;
    @Bind(R.id.register_user_id_notice_linear)
    public LinearLayout register_user_id_notice_linear;
    @Bind(R.id.register_user_password_notice_linear)
    public LinearLayout register_user_passeword_notice_linear;
    @Bind(R.id.register_getSecurityCode_btn)
    public Button getSeCodeBtn;

    @Bind(R.id.register_next_userName_et)
    public EditText register_next_userName_et;
    @Bind(R.id.register_next_user_passWord_et)
    public EditText register_next_user_passWord_et;
    @Bind(R.id.register_next_user_name_notice_linear)
    public LinearLayout register_user_name_notice_linear;
    @Bind(R.id.register_next_user_password_notice_linear)
    public LinearLayout register_user_password_notice_linear;
    @Bind(R.id.register_next_userId_tv)
    public TextView register_next_userId_tv;


    /*reset_password*/
    @Bind(R.id.register_reset_password_userId_tv)
    public TextView register_reset_password_userId_tv;
    @Bind(R.id.register_reset_password_user_passWord_et)
    public EditText register_reset_password_user_passWord_et;
    @Bind(R.id.register_reset_password_password_notice_linear)
    public LinearLayout register_reset_password_password_notice_linear;


    /**
     * Set by the two entry buttons and read when requesting a code and when leaving the code
     * panel; true sends the flow to the new-password panel, false to the registration-details
     * panel.
     */
    private Boolean isResetPassword = false;
    /**
     * Panel state read by onKeyDown: 0 login, 1 code panel, 2 registration details, 3 new
     * password. Every panel switch must update it or the back key will animate the wrong pair of
     * views.
     */
    private int layoutFlag = 0;
    private Context mContext;
    private DoubleClickExitHelper mDoubleClickExit;
    /**
     * Assigned in initData; changeHeadImge, checkIsResetPassword, sendRestPasswordData and the
     * head-image methods all read it, so they must not run before initData.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Countdown for the get-code button, created only in getSecurityCode, so it stays null until a
     * code has been requested once.
     */
    private TimeCountUtil time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        // Must come before initData, because setUserData and changeHeadImge write to the injected
        // views.
        ButterKnife.bind(this);
        // Without a network only a broadcast is sent; the screen still loads normally.
        if (TDevice.getNetworkType() == TDevice.NETTYPE_NONE) {
            sendNoNetBroadcast();
        }
        // Runs before initEditTextLinster, so the saved credentials written by setUserData,
        // including setChecked(true), fire no watchers and no save-or-delete listener.
        initData();
        mDoubleClickExit = new DoubleClickExitHelper(this);


        initEditTextLinster();
    }


    private void initData() {

        sharedPreferences = AppConfig.getSharedPreferences(mContext);
        // Always 0 at this point in onCreate, since the field starts at 0 and nothing changes it
        // earlier.
        if (layoutFlag == 0) {
            changeHeadImge();
            setUserData();
        }

    }

    /**
     * First step of login: requests a token with a signed body and, on status 200, hands the
     * response to checkTokenInfo, which saves the token and only then calls startLogin.
     */
    private void getToken() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("signature", ParamUtils.getSignature());
        } catch (JSONException e1) {

            TLog.error("LoginServerinitData---");
        }
        TLog.error("signature--loginActivity--------" + jsonObject.toString());

        BDApi.getToken(mContext, jsonObject.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                // Only status 200 moves on; any other success status ends here with the loading
                // indicator still shown.
                switch (statusCode) {

                    case 200:
                        String data = new String(bytes);
                        checkTokenInfo(data);

                        break;
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                TLog.error("Login_getToken_onFailure");
                // Dismisses the progress dialog that checkLoginInfo opened before calling this
                // method.
                ProgressUtils.loadingDismiss();
                TLog.error("statusCode==" + statusCode);
                TLog.error("error==" + throwable);
            }
        });
    }

    /**
     * Same token request as getToken, but on success it saves the token and continues to
     * getSecurityCode, so the code request always goes out with a freshly saved token.
     */
    private void getSecurityCode_RefreshToken() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("signature", ParamUtils.getSignature());
        } catch (JSONException e1) {

            TLog.error("RefreshTokeninitData---");
        }
        TLog.error("RefreshToken--------：" + jsonObject.toString());

        BDApi.getToken(mContext, jsonObject.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                TLog.error("RefreshToken-----：onSuccess-->" + statusCode);
                switch (statusCode) {

                    case 200:
                        String data = new String(bytes);
                        try {
                            // Only the "result" object of the response is mapped to Result with
                            // Gson before it is stored.
                            JSONObject infoObject = new JSONObject(data).optJSONObject("result");
                            Gson gson = new Gson();
                            Result result = gson.fromJson(infoObject.toString(), Result.class);
                            RegexCheckUtil.saveTokenInfo(mContext, result);
                            getSecurityCode();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }

            }

            @Override
            public void onFinish() {
                TLog.error("RefreshToken-----：onFinish--");
                super.onFinish();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                TLog.error("RefreshToken:");
                ProgressUtils.loadingDismiss();
                TLog.error("RefreshToken:statusCode==" + statusCode);
                TLog.error("RefreshToken:error==" + throwable);
            }
        });
    }

    /**
     * Returns the active network's type name in lower case, or for any non-wifi type the network's
     * extra info in lower case. When there is no active network, getActiveNetworkInfo returns null
     * and the resulting exception is caught, so null is returned.
     */
    public String NetType(Context context) {
        String type = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            type = info.getTypeName().toLowerCase();
            // Shows the raw type name to the user before any wifi check is made.
            CustomDialog.showErrorMsgDialog(mContext, type);
            if (!type.equalsIgnoreCase("wifi")) {
                type = info.getExtraInfo().toLowerCase();
            }
        } catch (Exception e) {
            type = null;
        }
        return type;
    }

    /**
     * Extracts the "result" object, stores it as token info through RegexCheckUtil, then starts
     * the login request; a JSON parse error is only logged, so login does not proceed.
     */
    private void checkTokenInfo(String data) {

        try {
            JSONObject infoObject = new JSONObject(data).optJSONObject("result");
            Gson gson = new Gson();
            Result result = gson.fromJson(infoObject.toString(), Result.class);
            RegexCheckUtil.saveTokenInfo(mContext, result);
            startLogin();
        } catch (JSONException e) {

            TLog.error(e.getMessage() + "------loginActivity--checkTokenInfo-");
        }
    }


    /**
     * Refills the login fields only when the "recordName" preference is non-empty; the stored
     * "userId" and "password" strings are copied in as they are.
     */
    private void setUserData() {
        String hasPassword = AppConfig.getSharedPreferences(mContext).getString("recordName", "");
        if (!hasPassword.equals("")) {
            userIdEt.setText(AppConfig.getSharedPreferences(mContext).getString("userId", ""));
            userPassWordEt.setText(AppConfig.getSharedPreferences(mContext).getString("password", ""));
            record_login_info_checkBox.setChecked(true);
        }
    }

    //获得相机相册访问权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together in verifyStoragePermissions, although only the write-storage grant is
     * checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE" ,"android.permission.CAMERA"};

    /**
     * If write-external-storage is not granted, asks for all three permissions under request code
     * 1; when it is already granted, nothing is requested.
     */
    public static void verifyStoragePermissions(Activity activity) {

        TLog.error("----检查是否有相册权限----");
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            TLog.error("----没有相册权限----");
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * With a stored head image name, loads the file at headImagePath into login_logoIv; otherwise
     * shows the bundled logo and text images.
     */
    public void changeHeadImge() {
        String hasImage = sharedPreferences.getString("headImageName", "");
        if (!hasImage.equals("")) {
            KJBitmap kjb = new KJBitmap();
            KLog.e(sharedPreferences.getString("headImagePath", ""));
            // Clears the KJBitmap cache first, so display reads the current file at headImagePath
            // rather than a cached bitmap for that path.
            kjb.cleanCache();
            kjb.display(login_logoIv, sharedPreferences.getString("headImagePath", ""));
        } else {
            head_image_iv.setImageResource(R.drawable.ic_baodian_logo_text);
            login_logoIv.setImageResource(R.drawable.ic_baodian_logo);
        }
    }

    /**
     * Wires every field so that typing hides its red notice row, and wires the show-password and
     * remember-me rows and checkboxes.
     */
    private void initEditTextLinster() {
        userIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Hides the notice as soon as an edit begins, so a validation message disappears
                // once the user starts correcting the field.
                if (userNameNotice.getVisibility() == View.VISIBLE) {
                    userNameNotice.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userPassWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (userPassWordNotice.getVisibility() == View.VISIBLE) {
                    userPassWordNotice.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        register_user_id_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (register_user_id_notice_linear.getVisibility() == View.VISIBLE) {
                    register_user_id_notice_linear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        register_user_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (register_user_passeword_notice_linear.getVisibility() == View.VISIBLE) {
                    register_user_passeword_notice_linear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        register_next_userName_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (register_user_name_notice_linear.getVisibility() == View.VISIBLE) {
                    register_user_name_notice_linear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        register_next_user_passWord_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (register_user_password_notice_linear.getVisibility() == View.VISIBLE) {
                    register_user_password_notice_linear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ll_show_login_password_checBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setChecked also fires the checkbox's change listener below, which sets the same
                // input type again.
                show_login_info_checBox.setChecked(!show_login_info_checBox.isChecked());
                if (show_login_info_checBox.isChecked()) {
                    // The whole input type is replaced, combining TYPE_CLASS_TEXT with either the
                    // visible or the masked password variation.
                    userPassWordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    userPassWordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        show_login_info_checBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    userPassWordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    userPassWordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });


        ll_record_login_info_checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggling here also triggers record_login_info_checkBox's change listener, so the
                // save or delete runs both here and in that listener.
                record_login_info_checkBox.setChecked(!record_login_info_checkBox.isChecked());
                if (record_login_info_checkBox.isChecked()) {
                    // Stores whatever the two login fields hold at the moment of checking, even if
                    // they are empty.
                    RegexCheckUtil.savePassword(mContext, userIdEt.getText().toString(), userPassWordEt.getText().toString());
                    RegexCheckUtil.saveRecordPassword(mContext, "true");
                } else {
                    RegexCheckUtil.deletUserNamePassword(mContext);
                    RegexCheckUtil.deletRecordPassword(mContext);
                }
            }
        });
        record_login_info_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    RegexCheckUtil.savePassword(mContext, userIdEt.getText().toString(), userPassWordEt.getText().toString());
                    RegexCheckUtil.saveRecordPassword(mContext, "true");
                } else {
                    RegexCheckUtil.deletUserNamePassword(mContext);
                    RegexCheckUtil.deletRecordPassword(mContext);

                }
            }
        });

        register_reset_password_user_passWord_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (register_reset_password_password_notice_linear.getVisibility() == View.VISIBLE) {
                    register_reset_password_password_notice_linear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    /**
     * Register entry: moves from login to the code panel in registration mode and resets the code
     * panel.
     */
    @OnClick(R.id.user_register_btn)
    public void loginOnClick(View view) {
        layoutFlag = 1;
        isResetPassword = false;
        ViewAnimitionUtils.viewLeftOutRightIn(mContext, login_layout, register_layout);
        initSecodeBtn();
    }

    /**
     * Same panel as registering, but with isResetPassword true, so the code request names "reset"
     * and checkRegisterInfo leads to the new-password panel.
     */
    @OnClick(R.id.user_get_password_btn)
    public void resetPasswordOnClick(View view) {
        layoutFlag = 1;
        isResetPassword = true;
        ViewAnimitionUtils.viewLeftOutRightIn(mContext, login_layout, register_layout);
        initSecodeBtn();
    }

    /**
     * Clears the phone and code fields, and only if a countdown exists, stops it, restores the
     * button's default label and deletes the saved security code.
     */
    private void initSecodeBtn() {

        register_user_id_et.setText("");
        register_user_password_et.setText("");
        if (time != null) {
            time.onFinish();
            time.cancel();
            getSeCodeBtn.setText(mContext.getResources().getString(R.string.register_userSecurityCode_btn));
            RegexCheckUtil.deleteSecurityCode(mContext);
        }
    }

    /**
     * Rejects an empty phone number, then a number failing StringUtils.checkTelephone, before
     * starting the token-then-code chain.
     */
    @OnClick(R.id.register_getSecurityCode_btn)
    public void getSeCodeBtnClick(View view) {

        if (register_user_id_et.getText().toString().length() == 0) {
            CustomDialog.showErrorMsgDialog(mContext,
                    getResources().getString(R.string.register_user_phone_notice));
        } else if (!StringUtils.checkTelephone(register_user_id_et.getText().toString())) {
            CustomDialog.showErrorMsgDialog(mContext,
                    getResources().getString(R.string.register_user_phone_check_notice));
        } else {
            // Goes through a token refresh first; getSecurityCode runs only after a 200 token
            // response.
            getSecurityCode_RefreshToken();
        }
    }

    @OnClick(R.id.register_next_btn)
    public void registerNextClick(View view) {
        checkRegisterInfo();
    }

    @OnClick(R.id.register_next_cancle_btn)
    public void register_next_cancleClick() {
        registerToLogin();
    }

    /**
     * Returns to login from the registration-details panel by animating login_layout in and
     * register_next_layout out, and hides that panel's two notices.
     */
    @OnClick(R.id.register_cancle_btn)
    public void registerCancle(View view) {

        layoutFlag = 0;
        ViewAnimitionUtils.viewRightOutLeftIn(mContext, login_layout, register_next_layout);
        if (register_user_name_notice_linear.getVisibility() == View.VISIBLE) {
            register_user_name_notice_linear.setVisibility(View.GONE);
        }
        if (register_user_password_notice_linear.getVisibility() == View.VISIBLE) {
            register_user_password_notice_linear.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.register_sure_btn)
    public void registerSureBtn(View view) {
        checkRegisterNext();
    }

    @OnClick(R.id.login_btn)
    public void loginBtnClick(View view) {
        checkLoginInfo();
    }

    @OnClick(R.id.register_reset_password_sure_btn)
    public void resetPasswordBtnOnClick(View view) {
        checkResetPasswordInfo();
    }

    @OnClick(R.id.register_reset_password_cancle_btn)
    public void resetPasswordCancleBtnOnClick(View view) {

        resetPasswordToLogin();
    }

    /**
     * Accepts a new password of at least six characters: "" shows the empty notice, "abc12"
     * (length 5) shows the too-short notice, and "abc123" is submitted.
     */
    private void checkResetPasswordInfo() {

        if (register_reset_password_user_passWord_et.getText().toString().length() == 0) {
            CustomDialog.showErrorMsgDialog(mContext,
                    getResources().getString(R.string.login_user_password_notice));
        } else if (register_reset_password_user_passWord_et.getText().toString().length() < 6) {
            CustomDialog.showErrorMsgDialog(mContext,
                    getResources().getString(R.string.register_input_user_password_short));
        } else {
            sendRestPasswordData();
        }
    }

    /**
     * The account comes from the "useraccount" preference rather than the phone typed on the code
     * panel, and the code comes from register_user_password_et on that panel.
     */
    private void sendRestPasswordData() {

        JSONObject resetJson = new JSONObject();

        try {
            resetJson.put("useraccount", sharedPreferences.getString("useraccount", ""));
            resetJson.put("newpassword", register_reset_password_user_passWord_et.getText().toString());
            resetJson.put("identifyingcode", register_user_password_et.getText().toString());
        } catch (JSONException e1) {

            TLog.error("LoginActivtyinitData---");
        }
        BDApi.resetPassword(mContext, resetJson.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                resovleResetPasswordData(bytes);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                RequestFailureUtil.failureResolve(mContext, bytes, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String string) {
                        SubmitLodingUtils.loadingDismissQuckly();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                SubmitLodingUtils.creatSubmitLoading(mContext,
                        mContext.getResources().getString(R.string.submit_loading_submit_text));
            }
        });
    }

    /**
     * On success, the server's reason text is shown, and after the success dialog the screen
     * returns to login; on failure, the submit loader closes and the reason is shown in an error
     * dialog.
     */
    public void resovleResetPasswordData(byte[] data) {

        DataResultUtils.resovleDataToCode(mContext, data, new DataResultUtils.DataResultListener() {
            @Override
            public void dataResultSuccess(ErrorMessage message) {
                SubmitLodingUtils.loadingSuccessShowMessage(message.getResult_reason(), new SubmitLodingUtils.SuccessListener() {
                    @Override
                    public void success() {
                        layoutFlag = 0;
                        ViewAnimitionUtils.viewRightOutLeftIn(mContext, login_layout, reset_password_layout);
                    }
                });
            }

            @Override
            public void dataResultFailure(ErrorMessage message) {

                SubmitLodingUtils.loadingDismissQuckly();
                CustomDialog.showErrorMsgDialog(mContext, message.getResult_reason());
            }
        });
    }

    /**
     * Only checks that the phone and code fields are non-empty; the code itself is not verified
     * before moving to the next panel.
     */
    private void checkRegisterInfo() {

        if (register_user_id_et.getText().toString().length() == 0) {
            CustomDialog.showErrorMsgDialog(mContext,
                    getResources().getString(R.string.register_user_phone_notice));
        } else if (register_user_password_et.getText().toString().length() == 0) {
            CustomDialog.showErrorMsgDialog(mContext,
                    getResources().getString(R.string.register_user_securityCode_notice));
        } else {
            checkIsResetPassword();
        }
    }

    /**
     * Picks the panel after the code panel: new password (flag 3, account shown from preferences)
     * or registration details (flag 2, phone copied into register_next_userId_tv for
     * sendRegisterData).
     */
    private void checkIsResetPassword() {
        if (isResetPassword) {
            layoutFlag = 3;
            ViewAnimitionUtils.viewLeftOutRightIn(mContext, register_layout, reset_password_layout);
            register_reset_password_userId_tv.setText(sharedPreferences.getString("useraccount", ""));
            register_reset_password_user_passWord_et.setText("");
        } else {
            layoutFlag = 2;
            ViewAnimitionUtils.viewLeftOutRightIn(mContext, register_layout, register_next_layout);
            register_next_userId_tv.setText(register_user_id_et.getText().toString());
            register_next_userName_et.setText("");
            register_next_user_passWord_et.setText("");
        }
    }

    /**
     * Builds the code request with purpose "reset" or "regist" and the typed phone. The 60000 ms
     * countdown ticking every 1000 ms is created here, before the request, so every callback below
     * can stop or start it.
     */
    private void getSecurityCode() {

        JSONObject seCodeJson = new JSONObject();
        time = new TimeCountUtil(60000, 1000, getSeCodeBtn);
        String purposeFlag;
        if (isResetPassword) {
            purposeFlag = "reset";
        } else {
            purposeFlag = "regist";
        }
        try {
            seCodeJson.put("purpose", purposeFlag);
            seCodeJson.put("mob", register_user_id_et.getText().toString());
        } catch (JSONException e1) {

            TLog.error("MianActivtyinitData---");
        }
        TLog.error("----seCodeJson--" + seCodeJson.toString());
        BDApi.getSecurityCode(mContext, seCodeJson.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                resoveSeCodeData(bytes);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                RequestFailureUtil.failureResolve(mContext, bytes, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String string) {
                        SubmitLodingUtils.loadingDismissQuckly();
                        // Every failure path calls onFinish and then cancel on the countdown, so
                        // the button is left in its finished state rather than counting.
                        time.onFinish();
                        time.cancel();
                        CustomDialog.showErrorMsgDialog(mContext, string);
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                        time.onFinish();
                        time.cancel();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                        time.onFinish();
                        time.cancel();
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                SubmitLodingUtils.creatSubmitLoading(mContext,
                        mContext.getResources().getString(R.string.submint_loading_text_getSeCode));
            }
        });
    }

    /**
     * On success, the returned code data is handed to SecurityCode.parse and the 60-second
     * countdown on the button starts; on failure, the countdown is stopped and the server's reason
     * is shown.
     */
    private void resoveSeCodeData(byte[] data) {
        DataResultUtils.resovleDataToCode(mContext, data, new DataResultUtils.DataResultListener() {
            @Override
            public void dataResultSuccess(ErrorMessage message) {
                SecurityCode.parse(mContext, message.getResult());
                time.start();
                SubmitLodingUtils.loadingSuccessShowMessageQuckly(message.getResult_reason());
            }

            @Override
            public void dataResultFailure(ErrorMessage message) {

                SubmitLodingUtils.loadingDismissQuckly();
                time.onFinish();
                time.cancel();
                CustomDialog.showErrorMsgDialog(mContext, message.getResult_reason());
            }
        });
    }

    /**
     * Requires a real name and a password of at least six characters, checked in that order, so an
     * empty name is reported even when the password is also empty.
     */
    private void checkRegisterNext() {
        if (register_next_userName_et.getText().toString().length() == 0) {
            CustomDialog.showErrorMsgDialog(mContext,
                    mContext.getResources().getString(R.string.register_input_user_true_name));
        } else if (register_next_user_passWord_et.getText().toString().length() == 0) {
            CustomDialog.showErrorMsgDialog(mContext,
                    mContext.getResources().getString(R.string.register_input_user_password));
        } else if (register_next_user_passWord_et.getText().toString().length() < 6) {
            CustomDialog.showErrorMsgDialog(mContext,
                    mContext.getResources().getString(R.string.register_input_user_password_short));
        } else {
            sendRegisterData();
        }
    }

    /**
     * mob and useraccount are both the phone shown in register_next_userId_tv. Name and password
     * are trimmed, and the code is sent exactly as typed on the code panel.
     */
    private void sendRegisterData() {
        JSONObject registerJson = new JSONObject();

        try {
            registerJson.put("name", register_next_userName_et.getText().toString().trim());
            registerJson.put("mob", register_next_userId_tv.getText().toString().trim());
            registerJson.put("useraccount", register_next_userId_tv.getText().toString().trim());
            registerJson.put("pwd", register_next_user_passWord_et.getText().toString().trim());
            registerJson.put("identifyingcode", register_user_password_et.getText().toString());
        } catch (JSONException e1) {

            TLog.error("MianActivtysendRegisterData---");
        }

        BDApi.register(mContext, registerJson.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                resovleRegisterResult(bytes);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                RequestFailureUtil.failureResolve(mContext, bytes, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String string) {
                        SubmitLodingUtils.loadingDismissQuckly();
                    }

                    @Override
                    public void failture() {
                        SubmitLodingUtils.loadingFailure();
                    }

                    @Override
                    public void timeout() {
                        SubmitLodingUtils.loadingTimeout();
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                SubmitLodingUtils.creatSubmitLoading(mContext,
                        mContext.getResources().getString(R.string.submit_loading_submit_text));
            }
        });
    }

    /**
     * Mirrors resovleResetPasswordData: after the server's success message it returns from the
     * registration-details panel to login, and otherwise shows the server's reason.
     */
    public void resovleRegisterResult(byte[] bytes) {
        DataResultUtils.resovleDataToCode(mContext, bytes, new DataResultUtils.DataResultListener() {
            @Override
            public void dataResultSuccess(ErrorMessage message) {
                SubmitLodingUtils.loadingSuccessShowMessage(message.getResult_reason(), new SubmitLodingUtils.SuccessListener() {
                    @Override
                    public void success() {
                        layoutFlag = 0;
                        ViewAnimitionUtils.viewRightOutLeftIn(mContext, login_layout, register_next_layout);

                    }
                });

            }

            @Override
            public void dataResultFailure(ErrorMessage message) {

                SubmitLodingUtils.loadingDismissQuckly();
                CustomDialog.showErrorMsgDialog(mContext, message.getResult_reason());
            }
        });
    }

    /**
     * Validates the account, then the password. With no network it only broadcasts; otherwise it
     * opens the progress dialog that the token and login callbacks later dismiss or complete.
     */
    private void checkLoginInfo() {
        if (userIdEt.getText().toString().length() == 0) {
            CustomDialog.showErrorMsgDialog(mContext, getResources().getString(R.string.login_user_name_notice));
        } else if (userPassWordEt.getText().toString().length() == 0) {
            CustomDialog.showErrorMsgDialog(mContext, getResources().getString(R.string.login_user_password_notice));
        } else {
            if (TDevice.getNetworkType() == TDevice.NETTYPE_NONE) {
                sendNoNetBroadcast();
            } else {
                ProgressUtils.creatProgressLoading(mContext,
                        mContext.getResources().getString(R.string.submit_loading_text_login));
                getToken();
            }
        }
    }


    /**
     * Sent only after checkTokenInfo has saved the token. The password is trimmed and then hashed
     * with DecriptUtils.SHA1, and the app's version code is included.
     */
    private void startLogin() {
        JSONObject loginJson = new JSONObject();

        try {
            loginJson.put("useraccount", userIdEt.getText().toString().trim());
            loginJson.put("pwd", DecriptUtils.SHA1(userPassWordEt.getText().toString().trim()));
            loginJson.put("app_localversion_id", TDevice.getVersionCode());
        } catch (JSONException e1) {

            TLog.error("MianActivtystartLogin--");
        }
        BDApi.login(mContext, loginJson.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                resolveLoginData(bytes);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                // Each failure branch closes the ProgressUtils dialog that checkLoginInfo opened,
                // in a different way for a server message, a failure or a timeout.
                RequestFailureUtil.failureResolve(mContext, bytes, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String string) {
                        ProgressUtils.loadingDismiss();
                        CustomDialog.showErrorMsgDialog(mContext, string);
                    }

                    @Override
                    public void failture() {
                        ProgressUtils.loadingFailure();
                    }

                    @Override
                    public void timeout() {
                        ProgressUtils.loadingTimeout();
                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();

            }
        });

    }

    /**
     * Maps the result to UserInfo. When it is non-null, saves the uid and the trimmed credentials,
     * replaces the stored user row, and then decides whether the head image must be downloaded
     * before the main screen opens.
     */
    private void resolveLoginData(byte[] bytes) {
        DataResultUtils.resovleDataToCode(mContext, bytes, new DataResultUtils.DataResultListener() {
            @Override
            public void dataResultSuccess(ErrorMessage message) {

                Gson gson = new Gson();

                KLog.json("login===", "login" + message.getResult());
                UserInfo loginedResult = gson.fromJson(message.getResult(), UserInfo.class);

                // A null mapping leaves the progress dialog open, because none of the success
                // branches below run.
                if (loginedResult != null) {
                    KLog.e("login===", "name=" + loginedResult.getUid());
                    RegexCheckUtil.saveUserUid(mContext, loginedResult.getUid());
                    RegexCheckUtil.savePassword(mContext, userIdEt.getText().toString().trim(), userPassWordEt.getText().toString().trim());

                    UserDatabase userDatabase = new UserDatabase(mContext);
                    // The table is created before reset writes the logged-in user into it.
                    userDatabase.createTable();
                    userDatabase.reset(loginedResult);

                    KLog.e("login=000==", userDatabase.query().size());

                    checkHeadImageInfo(loginedResult.getHeadimgurl(), message.getResult_reason());
                    // Called right after checkHeadImageInfo returns, without waiting for the image
                    // download or the success dialog.
                    HuanxinHelper.getInstance().login(mContext);
                }

            }



            @Override
            public void dataResultFailure(ErrorMessage message) {

                ProgressUtils.loadingDismiss();
                CustomDialog.showErrorMsgDialog(mContext, message.getResult_reason());
            }
        });

    }

    /**
     * Compares the server image's base name with the stored headImageName and downloads only when
     * they differ; otherwise it completes the progress dialog and opens the main screen.
     */
    private void checkHeadImageInfo(final String headimgurl, final String result_reason) {
        // Keeps the text after the last slash and drops the final extension: "a/b/avatar.png"
        // gives "avatar", "avatar" stays "avatar", and a null URL gives "". A null URL with no
        // stored name therefore matches and skips the download.
        final String fileName = headimgurl == null ? "" : headimgurl.substring(headimgurl.lastIndexOf("/") + 1);
        final String netName = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;

        TLog.error("netName--1----" + netName);
        TLog.error("netName--2----" + sharedPreferences.getString("headImageName", ""));
        TLog.error("path=================" + sharedPreferences.getString("headImageName", ""));
        if (!netName.equals(sharedPreferences.getString("headImageName", ""))) {
            dowloadImage(headimgurl, result_reason, netName);
        } else {
            TLog.error("netName------" + netName);
            ProgressUtils.loadingSuccess(new ProgressUtils.SuccessListener() {
                @Override
                public void success() {
                    UIHelper.showMainActivity(mContext);
                    finish();
                }
            });

        }
    }

    /**
     * When no headImagePath is stored, prepares the directory "DCIM_baodian" and the file
     * "temp_photo.jpg" under external storage through SavePicUtils. It then saves the image to
     * whatever headImagePath holds in preferences at that point.
     */
    private void dowloadImage(String netHeadImage, String result_reason,final String netName) {
        if (sharedPreferences.getString("headImagePath", "").equals("")) {
            String path = "DCIM_baodian";
            String fileName = "temp_photo.jpg";
            SavePicUtils.sdName = Environment.getExternalStorageDirectory().getAbsolutePath();
            SavePicUtils.mContext = mContext;
            SavePicUtils.createDirOnSDCard(path);
            try {
                SavePicUtils.createFileOnSDCard(fileName, path);
            } catch (IOException e) {
                TLog.error("LoginActivity--dowloadImage--" + e.getMessage());

            }
        }
        TLog.error("filePath---" + sharedPreferences.getString("headImagePath", ""));
        KJBitmap kjb = new KJBitmap();
        kjb.saveImage(mContext, netHeadImage, sharedPreferences.getString("headImagePath", ""), true, new HttpCallBack() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs from onFinish, and only after the success dialog does it record netName and
                // the path, so the next login with the same image skips the download.
                ProgressUtils.loadingSuccess(new ProgressUtils.SuccessListener() {
                    @Override
                    public void success() {

                        RegexCheckUtil.saveHeadImageInfo(mContext, netName, sharedPreferences.getString("headImagePath", ""));
                        UIHelper.showMainActivity(mContext);
                        finish();

                    }
                });


            }
        });
    }


    /**
     * The back key steps one panel back for flags 1, 2 and 3. On login (flag 0) it goes to the
     * double-press exit helper when the KEY_DOUBLE_CLICK_EXIT setting, defaulting to true, is on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (layoutFlag != 0) {
                if (layoutFlag == 2) {
                    registerNextToRegister();
                } else if (layoutFlag == 1) {
                    registerToLogin();
                } else if (layoutFlag == 3) {
                    resetPasswordToLogin();
                }
                // Returns false without reaching super.onKeyDown, so the activity's own back
                // handling is not run while a panel is being closed.
                return false;
            } else {
                if (AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
                    return mDoubleClickExit.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears only the code field, not the phone field, then slides login back in over the code
     * panel and hides both of that panel's notices.
     */
    private void registerToLogin() {
        layoutFlag = 0;
        register_user_password_et.setText("");
        ViewAnimitionUtils.viewRightOutLeftIn(mContext, login_layout, register_layout);
        if (register_user_id_notice_linear.getVisibility() == View.VISIBLE) {
            register_user_id_notice_linear.setVisibility(View.GONE);
        }
        if (register_user_passeword_notice_linear.getVisibility() == View.VISIBLE) {
            register_user_passeword_notice_linear.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the code field from the code panel as well, so a later reset or registration starts
     * without the old code.
     */
    private void resetPasswordToLogin() {
        layoutFlag = 0;
        register_user_password_et.setText("");
        ViewAnimitionUtils.viewRightOutLeftIn(mContext, login_layout, reset_password_layout);
        if (register_reset_password_password_notice_linear.getVisibility() == View.VISIBLE) {
            register_reset_password_password_notice_linear.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other back paths, this one calls initSecodeBtn, so returning to the code panel
     * clears both fields and resets any running countdown.
     */
    private void registerNextToRegister() {
        layoutFlag = 1;
        initSecodeBtn();
        ViewAnimitionUtils.viewRightOutLeftIn(mContext, register_layout, register_next_layout);
        if (register_user_name_notice_linear.getVisibility() == View.VISIBLE) {
            register_user_name_notice_linear.setVisibility(View.GONE);
        }
        if (register_user_password_notice_linear.getVisibility() == View.VISIBLE) {
            register_user_password_notice_linear.setVisibility(View.GONE);
        }
    }


    /**
     * Sends a broadcast with the action "android.no.net"; this activity does not react to it
     * itself.
     */
    private void sendNoNetBroadcast() {

        Intent intent = new Intent();
        intent.setAction("android.no.net");
        sendBroadcast(intent);
    }

}
