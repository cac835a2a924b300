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
	
	public void showToastInfo(String info1) {
		
		// Any key not in the switch leaves this at -1, and makeText then fails to find a string
		// resource with that id.
		int info2 = -1 ;
		
		switch (info1) {
			case "not_have_card":
				info2 = R.string.no_sdCard;
				break;
			case "account_picNoFind":
				info2 = R.string.account_picNoFind;
				break;
			// crop_picNoFind shares the account_picNoFind message.
			case "crop_picNoFind":
				info2 = R.string.account_picNoFind;
				break;
			case "account_noFindSd":
				info2 = R.string.account_noFindSd;
				break;
			case "image_saved":
				info2 = R.string.image_saved;
				break;	
			case "mobLinkNoSearchData":
				info2 = R.string.mobLink_noSearch_data;
				break;	
			case "mobLinkChooseData":
				info2 = R.string.mobLink_noChoose_data;
				break;					
			default:
				break;
		}

		
		// The text is looked up from a string resource id; the toast is centred rather than at the
		// default bottom position.
		Toast toast = Toast.makeText(mContext, info2, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
