/*
 * Static entry points for script calls. Image upload, photo results and link upload pass straight
 * to their utilities, and shareUtil turns a JSON string into share data for the share view. The
 * logout methods either clear the session or show the forced-logout dialog.
 */
package com.lx.bd.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.lx.bd.R;
import com.lx.bd.db.UserDatabase;
import com.lx.bd.entity.ResultShareData;
import com.lx.bd.entity.UploadImageInfo;
import com.lx.bd.ui.widget.CustomDialog;

/**
 * 供JS调用的类
 */
public class JSGetAndroidUtils {

    // 上传头像
    public static void userHeadUpload(Activity mActivity, UploadImageInfo model) {
        UpLoadImageUtil.userHeadUpload(mActivity, model);
    }

    // 获取拍照／选择的照片详情
    public static void onTakeImageActivityResult(int requestCode, int resultCodes, Intent data) {
        UpLoadImageUtil.sendImageResult(requestCode, resultCodes, data);
    }
    // 上传椒点信息
    public static void upLoadMobLink(Activity mActivity,RecyclerView mobRv) {
        UpMobLinkUtil.upLoadInfo(mActivity,mobRv);
    }

    /** 分享片段
     *
     * @param mActivity
     * @param json_data
     */
    public static void shareUtil(Activity mActivity,String json_data){
        Gson gson = new Gson();
        // Gson returns null for an empty string, and then no share view is shown.
        ResultShareData shareData = gson.fromJson(json_data, ResultShareData.class);
        if(shareData!=null) {
            // The share view is anchored on R.id.fr_web, so the activity's layout must contain
            // that view.
            ShowShareUtils.showShareView(mActivity,  mActivity.findViewById(R.id.fr_web), "shareInfo",shareData.getUrl(),shareData.getImgurl(),shareData.getContent(),shareData.getTitle(),shareData.getId(),shareData.getTypes());//展示分享界面
        }
    }
    /** 退出登录
     *
     */
    public static void loginOut(Activity activity){
        UserDatabase userDb = new UserDatabase(activity);
        // Order of steps: drop the user table, then end the chat session, then clear the stored
        // uid records.
        userDb.dropTable();  // 删除用户表
        EMChatManager.getInstance().logout(); //退出环信
        // 清空用户信息记录
        RegexCheckUtil.deletUserUid(activity);
    }
    // 被迫下线
    public static void loginOutNotification(final Activity mActivity,String content) {
       // content is ignored; the dialog always gets an empty string.
       CustomDialog.showUnloginDialog(mActivity,"");
    }
}
