/*
 * Loads the group list from the server, stores it in the local group table and shows one pager
 * page per group, each a GroupStudentListFragment given the group's type id and member count.
 * Until the request returns the pager has no adapter; on failure RequestFailureUtil routes the
 * error to a generic failure, a server message or a timeout, each shown in an error dialog. The
 * toolbar popup's item clicks return to onClick, which jumps to the first page, opens the current
 * group's chat, or opens the check page.
 */
package com.lx.bd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.AppManager;
import com.lx.bd.R;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.db.GroupDatabase;
import com.lx.bd.entity.GroupInfo;
import com.lx.bd.ui.enumClass.SimpleBackPage;
import com.lx.bd.ui.fragment.GroupStudentListFragment;
import com.lx.bd.ui.widget.CustomDialog;
import com.lx.bd.ui.widget.ToolBarPopuwindow;
import com.lx.bd.utils.RequestFailureUtil;
import com.lx.bd.utils.UIHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

/**
 * 代理、客服的学员分组界面：每个分组一页学员列表
 */
public class GroupInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    /**
     * Empty until a successful reply replaces it, so group actions in onClick do nothing before
     * the data arrives.
     */
    private ArrayList<GroupInfo> groups = new ArrayList<>();
    private ToolBarPopuwindow popuwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        AppManager.getAppManager().addActivity(this);
        setSupportActionBar((Toolbar) findViewById(R.id.group_toolbar));
        mViewPager = (ViewPager) findViewById(R.id.group_pager);
        findViewById(R.id.group_menu).setOnClickListener(this);
        getGroupList();
    }

    private void getGroupList() {
        // The body is an empty JSON object, so only the headers BDApi adds go with it.
        BDApi.getGroupList(this, "{}", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // parse gives an empty list on bad data, which yields a pager with no pages rather
                // than an error.
                groups = GroupInfo.parse(new String(bytes));
                GroupDatabase groupDb = new GroupDatabase(GroupInfoActivity.this);
                // Runs on every success, ahead of reset, which receives the full new list.
                groupDb.createTable();
                groupDb.reset(groups);
                // Each method reads the groups field when called, so the pages follow the list
                // just parsed.
                mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        Bundle bundle = new Bundle();
                        // "from" carries the group type id, not the group id, and "total" the
                        // member count as a string.
                        bundle.putString("from", groups.get(position).getGrouptypeid());
                        bundle.putString("total", groups.get(position).getAffiliations_count());
                        Fragment fragment = new GroupStudentListFragment();
                        fragment.setArguments(bundle);
                        return fragment;
                    }

                    @Override
                    public int getCount() {
                        return groups.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return groups.get(position).getGroupname();
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                RequestFailureUtil.failureResolve(GroupInfoActivity.this, bytes, new RequestFailureUtil.ErrorMesCallBack() {
                    @Override
                    public void failture() {
                        CustomDialog.showErrorMsgDialog(GroupInfoActivity.this, getString(R.string.submit_loading_failure));
                    }

                    @Override
                    public void errorMessage(String message) {
                        CustomDialog.showErrorMsgDialog(GroupInfoActivity.this, message);
                    }

                    @Override
                    public void timeout() {
                        CustomDialog.showErrorMsgDialog(GroupInfoActivity.this, getString(R.string.submit_loading_timeout));
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_menu:
                popuwindow = new ToolBarPopuwindow(this, v, 1, this);
                popuwindow.showPopuwindow();
                // return rather than break, so opening the menu does not fall through to
                // dismissPopuwindow at the end.
                return;
            case R.id.master_student:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.master_group:
                // Guards against indexing an empty or not yet loaded list.
                if (groups.size() > 0) {
                    GroupInfo group = groups.get(mViewPager.getCurrentItem());
                    Intent intent = new Intent(this, ChatActivity.class);
                    // The chat is keyed on the group id and titled with the group name; on page 2,
                    // groups.get(1) supplies both extras.
                    intent.putExtra("username", group.getGroupid());
                    intent.putExtra("user_nick_name", group.getGroupname());
                    startActivity(intent);
                }
                break;
            case R.id.master_jump:
                UIHelper.showSimpleBack(this, SimpleBackPage.CHECK);
                break;
        }
        // Every listed menu case except the menu button itself reaches this line and closes the
        // popup, as does any unlisted id.
        popuwindow.dismissPopuwindow();
    }
}
