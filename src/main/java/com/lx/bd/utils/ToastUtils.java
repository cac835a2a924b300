/*
 * Maps a fixed set of string keys to string resources and shows the chosen message as a short
 * toast in the middle of the screen, using the context given at construction.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.lx.bd.R;

/**
 * Toast提示，居中显示
 *
 */
public class ToastUtils {

	private Context mContext;

	public ToastUtils(Context _context) {
		mContext = _context;
	}
	
	public void showToastInfo(String key) {
		
		int resId = -1 ;
		
		switch (key) {
			case "not_have_card":
				resId = R.string.no_sdCard;
				break;
			case "account_picNoFind":
				resId = R.string.account_picNoFind;
				break;
			case "crop_picNoFind":
				// This key shows the same message as account_picNoFind.
				resId = R.string.account_picNoFind;
				break;
			case "account_noFindSd":
				resId = R.string.account_noFindSd;
				break;
			case "image_saved":
				resId = R.string.image_saved;
				break;	
			case "mobLinkNoSearchData":
				resId = R.string.mobLink_noSearch_data;
				break;	
			case "mobLinkChooseData":
				resId = R.string.mobLink_noChoose_data;
				break;					
			default:
				break;
		}

		
		Toast toast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
		// Centering replaces the toast's default placement near the bottom of the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
