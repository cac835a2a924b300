/*
 * Shows the contact-list upload screen. Its buttons drive selection and upload through
 * UpMobLinkUtil's static methods and state, and JSGetAndroidUtils fills the RecyclerView. EventBus
 * events update the list or report an empty search while the view exists.
 */
package com.lx.bd.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lx.bd.R;
import com.lx.bd.entity.MobLinkNoData;
import com.lx.bd.entity.MobPeople;
import com.lx.bd.ui.activity.SearchMobLinkActivity;
import com.lx.bd.utils.JSGetAndroidUtils;
import com.lx.bd.utils.ToastUtils;
import com.lx.bd.utils.UpMobLinkUtil;

import de.greenrobot.event.EventBus;

/**
 * 上传通讯录页面
 */
public class MobLinkFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_moblink, container, false);
        root.findViewById(R.id.moblink_choose_all).setOnClickListener(this);
        root.findViewById(R.id.moblink_clear_all).setOnClickListener(this);
        root.findViewById(R.id.moblink_upload).setOnClickListener(this);
        root.findViewById(R.id.moblink_search).setOnClickListener(this);
        // Registering before the list is filled means events posted while the list loads already
        // reach this fragment. The matching unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        JSGetAndroidUtils.upLoadMobLink(getActivity(), (RecyclerView) root.findViewById(R.id.moblink_rv));
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moblink_choose_all:
                UpMobLinkUtil.chooseAll();
                break;
            case R.id.moblink_clear_all:
                UpMobLinkUtil.clearAll();
                break;
            case R.id.moblink_upload:
                UpMobLinkUtil.sendMobLinkData();
                break;
            case R.id.moblink_search:
                Intent intent = new Intent(getActivity(), SearchMobLinkActivity.class);
                // Hands the currently shown contacts from UpMobLinkUtil's shared state to the
                // search screen under the key "list".
                intent.putExtra("list", UpMobLinkUtil.showPeople);
                startActivity(intent);
                break;
        }
    }

    /**
     * Each MobPeople event is passed straight to UpMobLinkUtil, which owns the adapter data.
     */
    public void onEventMainThread(MobPeople mobPeople) {
        UpMobLinkUtil.refreshAdapterData(mobPeople);
    }

    /**
     * Runs when a MobLinkNoData event arrives and shows the "mobLinkNoSearchData" toast.
     */
    public void onEventMainThread(MobLinkNoData noData) {
        new ToastUtils(getActivity()).showToastInfo("mobLinkNoSearchData");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
