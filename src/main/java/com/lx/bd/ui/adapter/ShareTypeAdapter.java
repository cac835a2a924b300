/*
 * Shows share options in a RecyclerView, one row per ShareType with an icon and a title. The
 * caller's list is held by reference and drives the row count. A tap on any row is passed through
 * ViewHolder.onClick to the listener set with setOnItemClickListener, along with the row's
 * position. Taps are dropped while no listener is set.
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
import com.lx.bd.entity.ShareType;

import java.util.ArrayList;

public class ShareTypeAdapter extends RecyclerView.Adapter<ShareTypeAdapter.ViewHolder> {

	private ArrayList<ShareType> list = null;
	private Context mContext;
	private MyItemClickListener mListener;
	
	public ShareTypeAdapter(Context context, ArrayList<ShareType> lists) {
		mContext = context;
		// Kept by reference, so later changes to the caller's list show after a refresh.
		list = lists;
	}

	@Override
	public ShareTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
														 int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.share_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		showInfo(holder, position);
	}

	private void showInfo(ViewHolder holder, int position) {

		ShareType model = list.get(position);
		// The type image is used as a drawable resource id.
		holder.imageView.setImageResource(model.getTypeImage());
		holder.textView.setText(model.getTypeName());


	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		ImageView imageView = null;
		TextView textView = null;

		public ViewHolder(View view) {
			super(view);
			// Makes the entire row the click target.
			view.setOnClickListener(this);
			imageView = (ImageView) view.findViewById(R.id.share_icon);
			textView = (TextView) view.findViewById(R.id.share_title);

		}
		@Override
		public void onClick(View view) {
			// Null check lets rows be shown before any listener is registered.
			if(mListener!=null){
				mListener.onItemClick(view, getPosition());
			}

		}
	}

	/**
	 * Replaces any previous listener; only one receives taps.
	 */
	public void setOnItemClickListener(MyItemClickListener listener){
		mListener=listener;
	}

	public interface MyItemClickListener {
		void onItemClick(View view, int postion);
	}

}
