/*
 * Shows contact rows in a RecyclerView: name, number, and a check image that is visible only for
 * checked entries. The caller's list is kept by reference, so the row count and contents follow
 * that list as it changes. Each row is clickable as a whole. Taps go from ViewHolder.onClick to
 * the listener given to setOnItemClickListener, with the row's position, and are ignored while no
 * listener is set.
 */
package com.lx.bd.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.bd.R;
import com.lx.bd.entity.MobPeople;

import java.util.ArrayList;

public class MobLinkAdapter extends RecyclerView.Adapter<MobLinkAdapter.ViewHolder> {

    private ArrayList<MobPeople> list = null;
    private Context mContext;
    private OnItemClickListener mListener;

    /**
     * Stores the given list without copying it.
     */
    public MobLinkAdapter(Context context,ArrayList<MobPeople> lists) {
        mContext = context;
        list = lists;

    }

    @Override
    public MobLinkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                 int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_list_moblink, parent, false);
        // Rows are inflated without attaching to the parent; RecyclerView adds them itself.
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        showInfo(holder, position);

    }


    private void showInfo(ViewHolder holder, int position) {
        // Assumes the list has an entry at every position below getItemCount.
        MobPeople mob=list.get(position);
        holder.title.setText(mob.getContactsName());
        holder.text.setText(mob.getContactsNumber());
        if (mob.isChecked()){
            holder.check.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the image's space, so unchecked rows line up with checked ones.
            holder.check.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title = null;
        TextView text = null;
        ImageView check=null;

        public ViewHolder(View view) {
            super(view);
            // The whole row view receives the click, not just one child.
            view.setOnClickListener(this);

            title = (TextView) view
                    .findViewById(R.id.mob_name_title);
            text = (TextView) view
                    .findViewById(R.id.mob_phone_text);
            check=(ImageView) view.findViewById(R.id.moblink_imageview);

        }
        @Override
        public void onClick(View view) {
            if(mListener!=null){
                // The position reported is the holder's current position in the list.
                mListener.onItemClick(view, getPosition());
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener=listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
}
