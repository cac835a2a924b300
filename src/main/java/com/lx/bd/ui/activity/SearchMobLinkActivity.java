/*
 * Filters a contact list by name as the user types. On each text change the list is reread from
 * the launching intent's "list" extra. checkSearchInfo then shows the no-data panel, hides
 * everything, or calls searchMobName, which collects the matches and shows them through a new
 * MobLinkAdapter. Tapping a result posts the chosen MobPeople on the default EventBus and closes
 * the screen. The cancel text closes it without posting, and both paths hide the keyboard before
 * finishing.
 */
package com.lx.bd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lx.bd.AppManager;
import com.lx.bd.R;
import com.lx.bd.entity.MobPeople;
import com.lx.bd.ui.adapter.MobLinkAdapter;
import com.lx.bd.utils.HuanxinHelper;
import com.lx.bd.utils.TDevice;
import com.lx.bd.utils.TLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SearchMobLinkActivity extends AppCompatActivity{
    private Context mContext;

    private MobLinkAdapter mobLinkAdapter;
    /**
     * The list searched. It stays empty unless the intent carries a "list" extra.
     */
    private ArrayList<MobPeople> mContactsShowPeople=new ArrayList<MobPeople>();
    /**
     * Matches of the latest search. The adapter shows this same list object, so row positions
     * index straight into it.
     */
    private ArrayList<MobPeople> showContentPeople=new ArrayList<MobPeople>();

    @Bind(R.id.search_toolbar)
    Toolbar toolbar;
    @Bind(R.id.search_name_et)
    public EditText search_name_et;//搜索联系人
    @Bind(R.id.search_mobRv)
    public RecyclerView search_mobRv;

    @Bind(R.id.search_monLink_noData_re)
    public LinearLayout search_mobLink_noData_re;
    @Bind(R.id.search_cancle_tv)
    public TextView search_cancle_tv;//取消搜索
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moblink_search);
        AppManager.getAppManager().addActivity(this);
        mContext=this;
        mContactsShowPeople=new ArrayList<MobPeople>();
        showContentPeople=new ArrayList<MobPeople>();
        HuanxinHelper.getInstance().setConnectionStatus(this);
        // Binding must come before settingActionBar and initData, since both use the bound views.
        ButterKnife.bind(this);
        settingActionBar();
        initData();
    }
    private void initData() {
        search_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The extra is read on every edit rather than once. Without it, the list stays the
                // empty one from onCreate.
                if (getIntent().getSerializableExtra("list")!=null){
                    mContactsShowPeople= (ArrayList<MobPeople>) getIntent().getSerializableExtra("list");
                }

                checkSearchInfo(s.toString());
                Log.d("CS","检查搜索信息");
            }
        });
    }

    private void checkSearchInfo(String s) {
        TLog.error("mContactsPeople--------"+mContactsShowPeople.size());

        // With nothing to search, the no-data panel shows whatever was typed.
        if (mContactsShowPeople==null||mContactsShowPeople.size()<=0){
            search_mobRv.setVisibility(View.GONE);
            search_mobLink_noData_re.setVisibility(View.VISIBLE);
        }else{
            if (s.length()>0){
                searchMobName(s);
            }else{
                search_mobLink_noData_re.setVisibility(View.GONE);
                search_mobRv.setVisibility(View.GONE);
            }
        }


    }

    private void searchMobName(String searchName) {
        boolean isHaveMob=false;//是否有匹配的联系人
        // Cleared rather than replaced, so a previously shown adapter still refers to the same
        // list.
        showContentPeople.clear();
        for (int i=0;i<mContactsShowPeople.size();i++){
            MobPeople mob=mContactsShowPeople.get(i);
            // A case-sensitive substring test: typing "an" matches both "Anna" and "Zhang".
            if (mob.getContactsName().contains(searchName)){
                isHaveMob=true;
                showContentPeople.add(mob);
            }
        }
        if (!isHaveMob){
            search_mobLink_noData_re.setVisibility(View.VISIBLE);
            search_mobRv.setVisibility(View.GONE);
        }else{
            search_mobLink_noData_re.setVisibility(View.GONE);

            // A fresh adapter and click listener are built for every search that has matches.
            mobLinkAdapter = new MobLinkAdapter(mContext, showContentPeople);
            mobLinkAdapter.setOnItemClickListener(new MobLinkAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    chooseClick(postion);
                }
            });
            search_mobRv.setAdapter(mobLinkAdapter);
            // Vertical list. The layout manager is set again on each search.
            search_mobRv.setLayoutManager(new LinearLayoutManager(mContext));

            search_mobRv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position comes from the adapter, whose list is showContentPeople, so it picks the tapped
     * match.
     */
    private void chooseClick(int postion) {
        MobPeople mobPeople=showContentPeople.get(postion);
        // Posted before finishing, so subscribers receive the contact even though this screen then
        // closes.
        EventBus.getDefault().post(mobPeople);
        closeThis();
    }

    private void settingActionBar() {
        setSupportActionBar(toolbar);


    }
    //取消搜索
    @OnClick(R.id.search_cancle_tv)
    public void search_cancle_click() {
       closeThis();
    }

    private void closeThis() {
        // Hides the keyboard while the edit text is still attached, before the activity finishes.
        TDevice.hideSoftKeyboard(search_name_et);
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
