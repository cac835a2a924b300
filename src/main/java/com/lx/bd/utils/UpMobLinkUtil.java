/*
 * Loads phone-book and SIM contacts into a selectable list, shows them in a RecyclerView and
 * uploads the checked ones to the server. Everything lives in static fields set by upLoadInfo,
 * which must run first: it resets the lists and then calls getPhoneContacts, getSIMContacts and
 * showMobData in that order. chooseAll, clearAll, the row click handler and refreshAdapterData
 * change entries in mContactsPeople and then ask the adapter to redraw, so they rely on
 * showMobData having built it. sendMobLinkData posts the checked entries as JSON, and a
 * server-confirmed success finishes the hosting activity.
 */
package com.lx.bd.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.R;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.entity.ErrorMessage;
import com.lx.bd.entity.MobLinkNoData;
import com.lx.bd.entity.MobPeople;
import com.lx.bd.ui.adapter.MobLinkAdapter;
import com.lx.bd.ui.fragment.HomeFragment;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpMobLinkUtil {

    /**
     * Set from the latest upLoadInfo call and read by every later method, so a second call
     * replaces them for all of them.
     */
    private static Context mContext;
    private static ToastUtils toastUtils;
    private static RecyclerView mobRv;
    /**
     * Rows in the order they were read: phone contacts first, then SIM entries. Each phone-number
     * row becomes one entry, so a contact with two numbers appears twice, and a number present in
     * both sources is not merged.
     */
    public static ArrayList<MobPeople> mContactsPeople = new ArrayList<>();
    /**
     * Receives the same MobPeople objects as mContactsPeople, so a checked flag set through one
     * list is visible through the other.
     */
    public static ArrayList<MobPeople> showPeople = new ArrayList<>();
    private static MobLinkAdapter mobLinkAdapter;
    private static Activity  activity;

    /**
     * Replaces both lists with fresh empty ones so earlier results do not pile up, then runs the
     * contact read on the calling thread.
     */
    public static void upLoadInfo(Activity mActivity,RecyclerView recyclerView) {
        activity = mActivity;
        mContext = activity;
        mobRv = recyclerView;
        toastUtils = new ToastUtils(mContext);
        mContactsPeople = new ArrayList<>();
        showPeople = new ArrayList<>();

        getPhoneContacts();
    }

    /**
     * Only the first two columns are read, through the index constants below, so their order here
     * must match PHONES_DISPLAY_NAME_INDEX and PHONES_NUMBER_INDEX.
     */
    private static final String[] PHONES_PROJECTION = new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID };

    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;

    /**
     * 得到手机通讯录联系人信息
     **/
    private static void getPhoneContacts() {
        ContentResolver resolver = mContext.getContentResolver();

        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION,
                null, null, null);

        // A null cursor skips the loop but still moves on to the SIM read, so the chain reaches
        // showMobData either way.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // 当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);


                // The name may be empty; only an empty number drops the row. The same object goes
                // into both lists.
                MobPeople p = new MobPeople();
                p.setContactsName(contactName);
                p.setContactsNumber(phoneNumber);
                mContactsPeople.add(p);
                showPeople.add(p);
            }

            phoneCursor.close();
            getSIMContacts();
        } else {
            getSIMContacts();
        }

    }

    /**
     * 得到手机SIM卡联系人信息
     **/
    private static void getSIMContacts() {
        ContentResolver resolver = mContext.getContentResolver();
        // 获取Sims卡联系人
        Uri uri = Uri.parse("content://icc/adn");
        // The SIM contact provider is queried with the same projection, so name and number come
        // from the same indices as in the phone book.
        Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);

        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                // 得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                // 当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                // 得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                MobPeople p = new MobPeople();
                p.setContactsName(contactName);
                p.setContactsNumber(phoneNumber);
                mContactsPeople.add(p);
                showPeople.add(p);
            }
            phoneCursor.close();
            // Both branches end in showMobData, so it runs once after both sources have been read.
            showMobData();
        } else {
            showMobData();
        }
    }

    /**
     * 显示数据
     */
    private static void showMobData() {
        // With at least one contact, the adapter is built over mContactsPeople itself. With none,
        // a MobLinkNoData event is posted on the default EventBus instead and no new adapter is
        // built.
        if (mContactsPeople!=null&&mContactsPeople.size()>0) {
            mobLinkAdapter = new MobLinkAdapter(mContext, mContactsPeople);
            mobLinkAdapter.setOnItemClickListener(new MobLinkAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // The click position indexes mContactsPeople directly, relying on the adapter
                    // showing that list in the same order.
                    chooseClick(postion);
                }
            });
            mobRv.setAdapter(mobLinkAdapter);
            mobRv.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            EventBus.getDefault().post(new MobLinkNoData());
        }
    }

    /**
     * 全选
     */
    public static void chooseAll() {
        // Does nothing on an empty list; otherwise it marks every entry checked and redraws.
        if (mContactsPeople!=null&&mContactsPeople.size()>0) {
            for (int i = 0; i < mContactsPeople.size(); i++) {
                mContactsPeople.get(i).setChecked(true);
            }
            mobLinkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 全不选
     */
    public static void clearAll() {
        if (mContactsPeople!=null&&mContactsPeople.size()>0) {
            for (int i = 0; i < mContactsPeople.size(); i++) {
                mContactsPeople.get(i).setChecked(false);
            }
            mobLinkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 单个选中
     */
    private static void chooseClick(int postion){
        // Toggles the clicked entry's checked flag. set() stores back the same object, so only the
        // flag changes.
        MobPeople mobPeople = mContactsPeople.get(postion);
        if (mobPeople.isChecked()) {
            mobPeople.setChecked(false);
            mContactsPeople.set(postion,mobPeople);
        } else {
            mobPeople.setChecked(true);
            mContactsPeople.set(postion,mobPeople);
        }
        mobLinkAdapter.notifyDataSetChanged();
    }

    /**
     * 发送标记对列
     */
    public static void sendMobLinkData() {
        // Builds one {"name","mob"} object per checked entry, in list order. For example, three
        // entries with only the second checked give a one-element array.
        JSONArray dataArray = new JSONArray();
        boolean isChoose = false;

        for (int i = 0; i < mContactsPeople.size(); i++) {
            JSONObject mobObjext = new JSONObject();
            MobPeople mob = mContactsPeople.get(i);
            if(mob.isChecked()){
                isChoose = true;
                try {
                    mobObjext.put("name",mob.getContactsName());
                    mobObjext.put("mob",mob.getContactsNumber());
                    dataArray.put(mobObjext);
                } catch (JSONException e) {
                    TLog.error("UpMobLinlUtil--sendMobLinkData--");
                }
            }
        }

        // If nothing is checked, a toast is shown and no request is sent.
        if (!isChoose) {
            toastUtils.showToastInfo("mobLinkChooseData");
            return;
        }

        // The body sent is the string form of {"localmoblst":[...]}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("localmoblst",dataArray);
        } catch (JSONException e) {
            TLog.error("UpMobLinlUtil--sendMobLinkData--");
        }

        TLog.error("jsonObject--------" + jsonObject.toString());

        // onStart opens the loading dialog. An HTTP success goes to resovleMobData, which decides
        // from the body whether the upload worked. An HTTP failure goes through
        // RequestFailureUtil, whose message, failure and timeout callbacks each close the dialog
        // in their own way.
        BDApi.upLoadMobList(mContext, jsonObject.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                resovleMobData(responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String errorMes) {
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
                SubmitLodingUtils.creatSubmitLoading(mContext, mContext.getResources().getString(R.string.submit_loading_submit_text));
            }
        });
    }

    /**
     *得到上传标记人数据以后
     */
    private static void resovleMobData(byte[] responseBody){
        // On a success result the dialog is dismissed, HomeFragment is notified and the activity
        // stored by upLoadInfo is finished. On a failure result only the dialog is dismissed, so
        // the list and its selections stay as they were.
        DataResultUtils.resovleDataToCode(mContext, responseBody, new DataResultUtils.DataResultListener() {
            @Override
            public void dataResultSuccess(ErrorMessage msg) {
                SubmitLodingUtils.loadingDismissQuckly();
                HomeFragment.upLoadMobLinkSuccess();
                activity.finish();
            }

            @Override
            public void dataResultFailure(ErrorMessage msg) {
                SubmitLodingUtils.loadingDismissQuckly();
            }
        });
    }

    /**
     * 清空数据
     */
    public static void clearMobData() {
        // Empties mContactsPeople in place without redrawing; showPeople keeps its entries.
        mContactsPeople.clear();
    }

    /**
     * 用单个联系人刷新页面
     * @param mobPeople 联系人
     */
    public static void refreshAdapterData(MobPeople mobPeople){
        // Fills the same list object that was handed to the adapter with just the given entry,
        // then redraws.
        mContactsPeople.clear();
        mContactsPeople.add(mobPeople);
        mobLinkAdapter.notifyDataSetChanged();
    }
}
