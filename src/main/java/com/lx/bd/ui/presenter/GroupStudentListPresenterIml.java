/*
 * Drives a paged student list and a search view for one group type. Requests go out through BDApi,
 * and each reply is parsed into StudentInfoModel items, copied into the list or seach_list the
 * caller passed in, pushed into the adapter and saved to the local student table. The result is
 * then announced on the EventBus as an EventCompleteMessage or EventErrorMessage, tagged with the
 * bundle's "from" value. The public flags isRefreshFlag and canLoadMore are read when a page reply
 * arrives: the first means replace as a refresh, the second means append, and neither means a
 * first load. checkIsLoadMore compares the list size against the bundle's "total" and, when
 * another page exists, advances mStart and posts it as an EventNum; the request itself is sent by
 * a later getDataList call.
 */
package com.lx.bd.ui.presenter;

import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.db.GroupDatabase;
import com.lx.bd.db.StudentInfoDatabase;
import com.lx.bd.entity.EventCompleteMessage;
import com.lx.bd.entity.EventErrorMessage;
import com.lx.bd.entity.EventNum;
import com.lx.bd.entity.StudentInfoModel;
import com.lx.bd.ui.adapter.GroupStudentListAdapter;
import com.lx.bd.utils.RequestFailureUtil;
import com.lx.bd.utils.TLog;
import com.socks.library.KLog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupStudentListPresenterIml implements GroupStudentListPresenter {
    /**
     * Supplied by the caller and cleared and refilled in place, so the caller's reference sees
     * every first load and refresh.
     */
    private ArrayList<StudentInfoModel> list;
    private GroupStudentListAdapter adapter;
    private Context mContext;
    /**
     * Page number sent as pagenumber; getDataList overwrites it and checkIsLoadMore advances it.
     */
    private int mStart = 1;
    private StudentInfoDatabase db;
    private Bundle typeBundle;
    /**
     * Row count from the bundle's "total" string; while it is null, checkIsLoadMore never pages.
     */
    private String totalRows;
    private GroupDatabase groupDb;
    private int length = 20;
    /**
     * Step added to mStart for each further page.
     */
    private int page = 1;

    private ArrayList<StudentInfoModel> seach_list;
    /**
     * Set through setRefreshData before a pull-to-refresh request; onRefreshResolve clears it once
     * the refreshed page is applied.
     */
    public Boolean isRefreshFlag = false;
    /**
     * True while paging forward; set by checkIsLoadMore and cleared on a page failure, on reaching
     * the total, and after a search reply.
     */
    public Boolean canLoadMore = false;

    /**
     * When false, checkIsLoadMore returns false at once and posts nothing.
     */
    private boolean isCanLoadMore = true;//是否取加载更多数据
    private int searchTotalRows = -1;

    /**
     * 获取的数据的类型
     **/
    private String dataType;

    /**
     * Both tables are created here, before any request, so that db.save in later replies has a
     * table to write into. The bundle must not be null, because its "total" is read directly
     * below.
     */
    public GroupStudentListPresenterIml(ArrayList<StudentInfoModel> mList, ArrayList<StudentInfoModel> seach_list, GroupStudentListAdapter mesAdapter, Context context, Bundle bundle) {
        list = mList;
        this.seach_list = seach_list;
        adapter = mesAdapter;
        mContext = context;
        typeBundle = bundle;

        //创建基础信息表
        db = new StudentInfoDatabase(mContext);
        db.createTable();
        //创建组表
        groupDb = new GroupDatabase(mContext);
        groupDb.createTable();

        totalRows = typeBundle.getString("total");
        KLog.e("totalRows=1==" + totalRows);
    }

    @Override
    public void getDataList(int start) {
        mStart = start;
        getTopicData();
    }

    /**
     * 获取学员列表的数据
     */
    private void getTopicData() {
        // The body holds pagenumber and, only when the bundle has a "from" value, grouptypeid; for
        // example, page 2 with no "from" gives {"pagenumber":2}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pagenumber", mStart);
            if (typeBundle != null && typeBundle.getString("from") != null) {
                jsonObject.put("grouptypeid", typeBundle.getString("from"));
            }
        } catch (JSONException e) {
            TLog.error("getStudentList--");
        }
        TLog.error("params" + jsonObject.toString());
        // The reply arrives later through this handler, so the flags are read when it arrives, not
        // when the call is made.
        BDApi.getStudentList(mContext, jsonObject.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String data = new String(responseBody);
                KLog.json("getQuestionExportList-------" + data);
                resolveData(data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed page leaves load-more mode, so the retry from page 1 is a first load.
                canLoadMore = false;
                final EventErrorMessage eventErrorMessage = new EventErrorMessage();
                if (typeBundle != null && typeBundle.getString("from") != null) {
                    eventErrorMessage.setSignFrom(typeBundle.getString("from"));
                }

                // failureResolve picks one of three callbacks; each posts the same error event,
                // tagged with "from" when present, with a different flag set.
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String message) {
                        eventErrorMessage.setIsHaveErrorMes(true);
                        eventErrorMessage.setErrorMessage(message);
                        EventBus.getDefault().post(eventErrorMessage);
                    }

                    @Override
                    public void failture() {
                        eventErrorMessage.setFailtrue(true);
                        EventBus.getDefault().post(eventErrorMessage);
                    }

                    @Override
                    public void timeout() {
                        eventErrorMessage.setTimeout(true);
                        EventBus.getDefault().post(eventErrorMessage);
                    }
                });
            }
        });
    }

    /**
     * 对api返回的数据进行解析
     *
     * @param data
     */
    private void resolveData(String data) {
        // A null or empty parse result posts "noData" in every mode and changes neither the list
        // nor the flags.
        ArrayList<StudentInfoModel> messageModels = StudentInfoModel.parse(data);
        EventCompleteMessage message = new EventCompleteMessage();
        if (typeBundle != null && typeBundle.getString("from") != null) {
            message.setSignFrom(typeBundle.getString("from"));
        }

        // The branches are checked in order, so refresh wins when both isRefreshFlag and
        // canLoadMore are set.
        if (messageModels != null && messageModels.size() > 0) {
            if (isRefreshFlag) { //下拉刷新
                onRefreshResolve(messageModels);
            } else if (canLoadMore) { //上拉加载更多
                onLoadMoreResolve(messageModels);
            } else { //第一次进入
                // A first load replaces the list's contents and posts "complite" with the message
                // built above.
                list.clear();
                list.addAll(messageModels);
                adapter.setDatas(list);
                message.setData("complite");
                EventBus.getDefault().post(message);
            }
            // Every non-empty page is saved to the student table, whichever branch handled it.
            db.save(messageModels);
        } else {
            message.setData("noData");
            EventBus.getDefault().post(message);
        }
    }

    /**
     * 处理下拉刷新获取的数据
     *
     * @param messageModels
     */
    private void onRefreshResolve(ArrayList<StudentInfoModel> messageModels) {
        // Builds its own tagged message; clearing isRefreshFlag makes the next reply fall back to
        // load-more or first-load handling.
        EventCompleteMessage message = new EventCompleteMessage();
        if (typeBundle != null && typeBundle.getString("from") != null) {
            message.setSignFrom(typeBundle.getString("from"));
        }
        list.clear();
        list.addAll(messageModels);
        isRefreshFlag = false;
        adapter.setDatas(list);
        message.setData("refreshed");
        EventBus.getDefault().post(message);
    }

    /**
     * 处理上拉加载更多获取的数据
     *
     * @param messageModels
     */
    private void onLoadMoreResolve(ArrayList<StudentInfoModel> messageModels) {
        // Appends the page through the adapter's addMoreDatas and posts "loaded" tagged with
        // "from".
        adapter.addMoreDatas(messageModels);
        EventCompleteMessage message = new EventCompleteMessage();
        if (typeBundle != null && typeBundle.getString("from") != null) {
            message.setSignFrom(typeBundle.getString("from"));
        }
        message.setData("loaded");
        EventBus.getDefault().post(message);
    }

    @Override
    public void setRefreshData(Boolean refreshFlag) {
        // Must be set before getDataList for the reply to be handled as a refresh.
        isRefreshFlag = refreshFlag;
    }

    @Override
    public Boolean checkIsLoadMore() {
        if (!isCanLoadMore) return false;
        EventCompleteMessage message = new EventCompleteMessage();
        if (typeBundle != null && typeBundle.getString("from") != null) {
            message.setSignFrom(typeBundle.getString("from"));
        }

        // With no total known, the method falls through to return false without posting anything.
        if (totalRows != null) {
            KLog.e("list.size" + list.size());
            // Paging stops once the count reaches the total. For example, a total of 45 gives
            // sizes 20, 40, 45 and stops at 45.
            if (list.size() >= Integer.parseInt(totalRows)) {
                canLoadMore = false;
                // Posts "loaded" and clears canLoadMore, so later replies are handled as a first
                // load.
                message.setData("loaded");
                EventBus.getDefault().post(message);
                return false;
            } else {
                canLoadMore = true;
                // Advances by page (1) on each call, so mStart runs 1, 2, 3. No request is sent
                // here; the EventNum carries the next page number to the fragment of this "from".
                mStart += page;

                EventNum eventNum = new EventNum();
                eventNum.setNumber(mStart);
                // The tag joins "export_list" with the "from" value; for example, a "from" of "3"
                // gives "export_list3", which keeps the page numbers of each group type apart.
                eventNum.setWhichNum("export_list" + typeBundle.getString("from"));
                EventBus.getDefault().post(eventNum);
                return true;

            }
        }
        return false;
    }


    @Override
    public void getSearchResult(String content) {
        // Searches by name or mobile within the bundle's group type. Both paging flags are cleared
        // after the reply is parsed, so the next page reply is handled as a first load.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("grouptypeid", typeBundle.getString("from"));
            jsonObject.put("nameormob", content);
        } catch (JSONException e) {
            TLog.error("getStudentInfo--error");
        }
        BDApi.getStudentInfo(mContext, jsonObject.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = new String(responseBody);
                TLog.error("getStudentInfo-------" + data);
                resolveDataInfo(data);
                isRefreshFlag = false;
                canLoadMore = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Search errors are tagged "search" inside each callback instead of with the
                // "from" value.
                final EventErrorMessage eventErrorMessage = new EventErrorMessage();
                RequestFailureUtil.failureResolve(mContext, responseBody, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void errorMessage(String message) {
                        eventErrorMessage.setSignFrom("search");
                        eventErrorMessage.setIsHaveErrorMes(true);
                        eventErrorMessage.setErrorMessage(message);
                        EventBus.getDefault().post(eventErrorMessage);
                    }

                    @Override
                    public void failture() {
                        eventErrorMessage.setSignFrom("search");
                        eventErrorMessage.setFailtrue(true);
                        EventBus.getDefault().post(eventErrorMessage);
                    }

                    @Override
                    public void timeout() {
                        eventErrorMessage.setSignFrom("search");
                        eventErrorMessage.setTimeout(true);
                        EventBus.getDefault().post(eventErrorMessage);
                    }
                });
            }
        });
    }

    @Override
    public void setSearchResult() {
        // Shows list again in the adapter, leaving seach_list as it is, and posts "complite" the
        // way a first load does; no request is made.
        EventCompleteMessage message = new EventCompleteMessage();
        if (typeBundle != null && typeBundle.getString("from") != null) {
            message.setSignFrom(typeBundle.getString("from"));
        }
        adapter.setDatas(list);
        message.setData("complite");
        EventBus.getDefault().post(message);
    }

    /**
     * 解析搜索结果
     *
     * @param data
     */
    private void resolveDataInfo(String data) {
        // Non-empty results replace seach_list, go to the adapter and the student table, and post
        // "seach_complite". An empty result posts "noData" with the search flag set and leaves
        // seach_list and the adapter unchanged.
        ArrayList<StudentInfoModel> messageModels = StudentInfoModel.parse(data);
        EventCompleteMessage message = new EventCompleteMessage();
        if (typeBundle != null && typeBundle.getString("from") != null) {
            message.setSignFrom(typeBundle.getString("from"));
        }
        if (messageModels != null && messageModels.size() > 0) {
            seach_list.clear();
            seach_list.addAll(messageModels);
            adapter.setDatas(seach_list);
            db.save(messageModels);
            message.setData("seach_complite");
            EventBus.getDefault().post(message);
        } else {
            message.setData("noData");
            message.setSeach(true);
            EventBus.getDefault().post(message);
        }
    }

    @Override
    public void setIsLoadMore(boolean isCanLoadMore) {
        this.isCanLoadMore = isCanLoadMore;
    }

}
