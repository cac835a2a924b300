/*
 * Lists students in a refreshable RecyclerView with a search box, and opens a chat with a student
 * when a row is tapped. The presenter built in setRefreshLayout is handed the full list, the
 * search list and the adapter, and onRVItemClick later reads the same lists by position. Results
 * come back as EventBus events, and the three onEventMainThread handlers act only on events whose
 * sign matches this fragment's "from" argument. They switch the EmptyLayout type and end refresh
 * or load-more. The root view is kept across onCreateView calls, and the bus is unregistered only
 * in onDestroy.
 */
package com.lx.bd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.easemob.chat.EMChat;
import com.lx.bd.AppConfig;
import com.lx.bd.AppContext;
import com.lx.bd.R;
import com.lx.bd.entity.EventCompleteMessage;
import com.lx.bd.entity.EventErrorMessage;
import com.lx.bd.entity.EventNum;
import com.lx.bd.entity.StudentInfoModel;
import com.lx.bd.ui.activity.ChatActivity;
import com.lx.bd.ui.adapter.GroupStudentListAdapter;
import com.lx.bd.ui.presenter.GroupStudentListPresenter;
import com.lx.bd.ui.presenter.GroupStudentListPresenterIml;
import com.lx.bd.ui.widget.CustomDialog;
import com.lx.bd.ui.widget.EmptyLayout;
import com.lx.bd.ui.widget.bgarefreshlayout.BGAMoocStyleRefreshViewHolder;
import com.lx.bd.ui.widget.bgarefreshlayout.BGARefreshLayout;
import com.lx.bd.utils.HuanxinHelper;
import com.lx.bd.utils.TLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GroupStudentListFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener {

    @Bind(R.id.rl_recyclerview_refresh)
    public BGARefreshLayout mRefreshLayout;
    @Bind(R.id.recyclerview)
    public RecyclerView recyclerView;
    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    @Bind(R.id.query)
    EditText query;
    @Bind(R.id.search_iv)
    ImageView searchIv;
    @Bind(R.id.search_clear)
    ImageButton clearSearch;

    private Context mContext;

    private View root;

    /**
     * Page number sent to the presenter; reset to 1 on pull-to-refresh and on a tap of the error
     * layout.
     */
    private int start = 1;

    private GroupStudentListPresenter presenter;

    private GroupStudentListAdapter adapter;

    private ArrayList<StudentInfoModel> list;
    /**
     * Holds search hits; onRVItemClick reads from it whenever the query box is non-empty.
     */
    private ArrayList<StudentInfoModel> seach_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view built on the first call, so binding, bus registration and the first load
        // happen once per fragment instance.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_group_student_list, container, false);
            mContext = getActivity();
            ButterKnife.bind(this, root);
            EventBus.getDefault().register(this);
            initView();
        }
        ViewGroup parent = (ViewGroup) root.getParent();
        // A kept root may still be attached to the previous container; detaching it avoids the
        // IllegalStateException thrown when a view that already has a parent is added.
        if (parent != null) {
            parent.removeView(root);
        }

        TLog.error("GroupStudentListFragmentonCreateView");
        return root;
    }

    private void initView() {
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts from page 1 and sets type 2 before asking for data, as initToData
                // does.
                start = 1;
                mErrorLayout.setErrorType(2);
                presenter.getDataList(start);

            }
        });

        setRefreshLayout();

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each text change that leaves text in the box runs a search with load-more turned
                // off; emptying the box calls setSearchResult and turns load-more back on.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                    presenter.setIsLoadMore(false);
                    presenter.getSearchResult(query.getText().toString());
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                    query.getText().clear();
                    presenter.setSearchResult();
                    presenter.setIsLoadMore(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the box held text, clearing it also fires onTextChanged with an empty
                // query, so the two presenter calls below run a second time.
                query.getText().clear();
                presenter.setSearchResult();
                presenter.setIsLoadMore(true);
            }

        });

        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty query shows an error dialog instead of searching.
                if (!"".equals(query.getText().toString())) {
                    presenter.getSearchResult(query.getText().toString());
                } else {
                    CustomDialog.showErrorMsgDialog(
                            mContext,
                            "请输入手机号或者姓名");

                }

            }
        });

    }

    private void setRefreshLayout() {
        mRefreshLayout =  (BGARefreshLayout) root.findViewById(R.id.rl_recyclerview_refresh);
        mRefreshLayout.setRefreshViewHolder(new BGAMoocStyleRefreshViewHolder(AppContext.getInstance(), true));
        mRefreshLayout.setNoRefresh();

        mRefreshLayout.setDelegate(this);
        adapter = new GroupStudentListAdapter(recyclerView);
        adapter.setOnRVItemClickListener(this);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        list = new ArrayList<StudentInfoModel>();
        seach_list = new ArrayList<>();
        // Row clicks read these same list objects by adapter position, so they must hold the rows
        // the adapter shows.
        presenter =new GroupStudentListPresenterIml(list,seach_list,adapter,mContext,getArguments());
        initToData();
    }

    private void initToData() {
        mErrorLayout.setErrorType(2);
        presenter.getDataList(start);
    }

    public void onEventMainThread(EventCompleteMessage message) {
        // Events meant for other lists on the shared bus are ignored unless their sign equals this
        // fragment's "from" argument; without a "from" argument every event is ignored.
        if (getArguments()!=null && getArguments().getString("from")!=null && message.getSignFrom().equals(getArguments().getString("from"))) {


            // The data string picks the reaction: noData sets type 3, complite and seach_complite
            // set type 4, and refreshed and loaded end the matching refresh-layout state; any
            // other string does nothing.
            if (message.getData().equals("noData")){
                mErrorLayout.setErrorType(3);
            }else if (message.getData().equals("complite")){
                mErrorLayout.setErrorType(4);
            }else if (message.getData().equals("refreshed")){
                mRefreshLayout.endRefreshing();
            }else if (message.getData().equals("loaded")){
                mRefreshLayout.endLoadingMore();
            }else if (message.getData().equals("seach_complite")){
                mErrorLayout.setErrorType(4);

            }
        }
    }

    public void onEventMainThread(EventErrorMessage eventErrorMessage) {

        if (getArguments()!=null && getArguments().getString("from")!=null && eventErrorMessage.getSignFrom().equals(getArguments().getString("from"))) {


            // An error message, a failure flag or a timeout flag all lead to the same failure
            // handling.
            if (eventErrorMessage.getIsHaveErrorMes()) {
                failtrueGetData();
            }else if (eventErrorMessage.getFailtrue()){
                failtrueGetData();

            }else if (eventErrorMessage.getTimeout()){
                failtrueGetData();

            }
        }
    }

    public void onEventMainThread(EventNum eventNum){
        // Page requests for this fragment's "from" go straight to the presenter. The local start
        // field is left unchanged.
        if (("export_list" + getArguments().getString("from")).equals(eventNum.getWhichNum())){

            // For example, if "from" is x, an EventNum whose getWhichNum is "export_listx" and
            // whose number is 3 asks the presenter for page 3.
            int startNum=eventNum.getNumber();
            TLog.error("mStart"+startNum);
            presenter.getDataList(startNum);
        }

    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh goes back to page 1; the later refreshed event ends the refreshing state
        // through endRefreshing.
        start = 1;
        presenter.setRefreshData(true);
        presenter.getDataList(start);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The returned flag tells the refresh layout whether to start loading more, and that
        // decision rests with the presenter.
        return presenter.checkIsLoadMore();
    }

    /**
     * 请求 失败
     */
    private void failtrueGetData() {

        // Makes the overlay visible again if it was hidden, then sets type 1 so that a tap retries
        // from page 1 through the listener set in initView.
        if (mErrorLayout.getVisibility() == View.GONE) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(1);
        }
        // Also stops any load-more in progress; a pull-to-refresh still in progress is not ended
        // here.
        mRefreshLayout.endLoadingMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        TLog.error("GroupStudentListFragmentonResume");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than in onDestroyView keeps events arriving while the
        // kept root is detached.
        EventBus.getDefault().unregister(this);

    }


    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Chat is allowed only when a non-empty userId is stored; otherwise a login dialog is
        // shown.
        SharedPreferences sharedPreferences = AppConfig.getSharedPreferences(mContext);
        // An empty query means the position points into the full list, and a non-empty query means
        // it points into the search list.
        if (query.getText().length()==0) {
            StudentInfoModel model = list.get(position);
            if (!sharedPreferences.getString("userId", "").equals("")) {

                // If EMChat is not logged in, the tapped model is passed to HuanxinHelper.login
                // and no chat screen opens from here.
                if (!EMChat.getInstance().isLoggedIn()) {//未登录则先登录

                    HuanxinHelper.getInstance().login(mContext, model);
                }else {


                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // The chat screen receives the student's uid as username and the student's
                    // name as user_nick_name.
                    intent.putExtra("username", model.getUid());
                    intent.putExtra("user_nick_name", model.getName());
                    mContext.startActivity(intent);


                    Log.d("CS", "这是没有搜索之前的list操作");
                }
            }else {
                CustomDialog.showLoginDialog(mContext);
            }

        }else{
            // This branch matches the full-list branch and differs only in the list it reads and
            // its log text.
            StudentInfoModel model = seach_list.get(position);

            if (!sharedPreferences.getString("userId", "").equals("")) {

                if (!EMChat.getInstance().isLoggedIn()) {//未登录则先登录

                    HuanxinHelper.getInstance().login(mContext, model);
                }else {


                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("username", model.getUid());
                    intent.putExtra("user_nick_name", model.getName());
                    mContext.startActivity(intent);


                    Log.d("CS", "这是搜索之后的list操作");
                }
            }else {
                CustomDialog.showLoginDialog(mContext);
            }


        }
    }
}
