/*
 * Binds each StudentInfoModel to one row of the item_group_student layout, writing the name and
 * the mobile number into their two text views; the BGA base adapter calls fillData once for each
 * visible row.
 */
package com.lx.bd.ui.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.lx.bd.R;
import com.lx.bd.entity.StudentInfoModel;

/**
 * 学员列表：每行显示姓名和手机号
 */
public class GroupStudentListAdapter extends BGARecyclerViewAdapter<StudentInfoModel> {

    public GroupStudentListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_group_student);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, StudentInfoModel model) {
        // setText returns the same helper, so both fields are filled in one chained call.
        helper.setText(R.id.student_name, model.getName()).setText(R.id.student_mob, model.getMob());
    }
}
