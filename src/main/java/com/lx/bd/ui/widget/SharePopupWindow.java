/*
 * Shows a bottom share panel as a full-width popup: a three-column grid of targets built from
 * parallel name and drawable resource arrays, a cancel button and a slide-in animation. Both
 * constructors store the content fields, inflate the layout, build the grid and start the
 * animation, then build a ShareModel and configure the popup, so the model exists before any cell
 * can be tapped. A tapped cell dismisses the popup and passes the model to the ShareUtil method
 * for that position. The delay field is 1 while the entry animation runs, and during that time
 * touches above the panel do not dismiss it.
 */
package com.lx.bd.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lx.bd.R;
import com.lx.bd.entity.ShareModel;
import com.lx.bd.entity.ShareType;
import com.lx.bd.ui.adapter.ShareTypeAdapter;
import com.lx.bd.utils.ShareUtil;

import java.util.ArrayList;

public class SharePopupWindow extends PopupWindow {
    /**
     * nameArray and resIds come from parallel arrays, and setGridViewData indexes resIds by
     * nameArray's positions, so the drawable array needs at least as many items.
     */
    protected String[] nameArray;
    private int[] resIds;
    /**
     * 1 while the entry animation runs and 0 otherwise; the outside-touch dismiss works only at 0.
     */
    private int delay = 0;
    /**
     * Static, so a value set once applies to every later share_app panel.
     */
    public static String share_app_image_url = "";
    private String share_app = "https://share.example/api/appservice/";
    private String share_app_text = "";
    protected ArrayList<ShareType> shareTypes;
    private Context mContext;
    private RecyclerView shareRv;
    private ShareUtil shareUtil;
    private ShareModel model;
    private View view;
    private String type;
    private String infoId;
    private String share_image;
    private String share_text;
    private String share_title;
    private String share_types;
    private String share_id;

    /**
     * Form for shares without title, id or types. mContext must be an Activity because
     * childAnmation casts it.
     */
    public SharePopupWindow(final Context mContext, String mType, String mId, String mShare_image) {
        super(mContext);
        this.mContext = mContext;
        type = mType;
        infoId = mId;
        share_image = mShare_image;
        shareUtil = new ShareUtil(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.share_layout, null);
        shareRv = (RecyclerView) view.findViewById(R.id.share_rv);
        setShareType();
        childAnmation((Activity) mContext, R.id.ll_layout);
        //cancel button
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setModel();
        setPopuwindow();
    }


    /**
     * Full form for content shares; text, title, id and types go into the model for every type
     * other than share_app.
     */
    public SharePopupWindow(final Context mContext, String mType, String mId, String mShare_image, String text, String title, String id, String types) {
        super(mContext);
        this.mContext = mContext;
        type = mType;
        infoId = mId;
        share_image = mShare_image;
        share_text = text;
        share_title = title;
        share_id = id;
        share_types = types;
        shareUtil = new ShareUtil(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.share_layout, null);
        shareRv = (RecyclerView) view.findViewById(R.id.share_rv);
        setShareType();
        childAnmation((Activity) mContext, R.id.ll_layout);
        //cancel button
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setModel();
        setPopuwindow();
    }

    /**
     * set the parameters of the shareDialog
     */
    private void setPopuwindow() {
        // The popup is full width with wrapped height and focusable, with a translucent colour
        // backdrop.
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        final ColorDrawable dw = new ColorDrawable(Color.parseColor("#B4212121"));
        this.setBackgroundDrawable(dw);
        // The content view consumes every touch. An ACTION_UP above the top of ll_layout closes
        // the popup; for example, with the panel's top at 600 px, releasing at y 400 dismisses it
        // and releasing at y 650 does not.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (delay == 0) {
                    int height = view.findViewById(R.id.ll_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                }

                return true;
            }
        });


    }

    /**
     * specify the paths which you want to share
     */
    private void setShareType() {
        nameArray = mContext.getResources().getStringArray(R.array.share_name_array);
        TypedArray ar = mContext.getResources().obtainTypedArray(R.array.share_drawable_array);
        int len = ar.length();
        resIds = new int[len];
        for (int i = 0; i < len; i++) {
            // getResourceId yields 0 for an item that has no resource.
            resIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle(); //如果不再使用，一定要自行调用recycle方法回收这些内存
        setGridViewData();
    }

    /**
     * set the information of the share
     */
    private void setGridViewData() {
        // Rebuilt on each call; the grid has a fixed three columns, so six names fill two rows of
        // three.
        shareTypes = new ArrayList<>();
        for (int i = 0; i < nameArray.length; i++) {
            ShareType shareType = new ShareType();
            shareType.setTypeName(nameArray[i]);
            shareType.setTypeImage(resIds[i]);
            shareTypes.add(shareType);
        }
        final ShareTypeAdapter shareTypeAdapter = new ShareTypeAdapter(mContext, shareTypes);
        shareRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        shareRv.addItemDecoration(new DividerGridItemDecoration(shareRv.getContext()));
        shareRv.setAdapter(shareTypeAdapter);
        shareTypeAdapter.setOnItemClickListener(new ShareTypeAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // dismiss runs before the share call, so the popup is already closing when the
                // share starts.
                dismiss();
                jumpToType(postion);
            }
        });
    }

    private void setModel() {
        model = new ShareModel();
        // share_app uses the class-level app text, image and link; every other type uses the
        // constructor values, with infoId as the shared URL.
        if (type.equals("share_app")) {
            model.setTitle(mContext.getResources().getString(R.string.share_title));
            model.setText(share_app_text);
            model.setImageUrl(share_app_image_url);
            model.setUrl(share_app);
        } else {
            model.setId(share_id);
            model.setTypes(share_types);
            model.setTitle(share_title);
            // The four-argument form leaves share_text null: that shares as empty text.
            model.setText(share_text == null ? "" : share_text);
            model.setUrl(infoId);
            model.setImageUrl(share_image);
        }

    }

    /*add animation*/
    private void childAnmation(Activity mContext, int id) {
        Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.translate_bottom_menu_in);
        View child = view.findViewById(id);
        // delay is 0 when the object is constructed, so the animation always starts from the
        // constructor.
        if (delay == 0) {
            //record whether the flag animation has completed
            delay = 1;
            child.startAnimation(mAnimation);
        }
        // The listener is attached after startAnimation; its end callback resets delay to 0 once
        // the slide finishes.
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                delay = 0;
            }
        });

    }

    private void jumpToType(int position) {
        // Positions must follow the order of share_name_array. Each case chooses the text-only
        // call when the text is empty (for positions 0 and 1, only when the URL is also empty).
        switch (position) {
            // For share_app, the text is empty but the URL is set, so positions 0 and 1 take the
            // full share while positions 2 to 4 take the text-only call.
            case 0:
                if (model.getText().equals("") && model.getUrl().equals("")) {
                    shareUtil.setWeChatMomentsShareText(model);
                } else {
                    shareUtil.setWechatMomentsShare(model);
                }
                break;
            case 1:
                if (model.getText().equals("") && model.getUrl().equals("")) {
                    shareUtil.setWeChatShareText(model);
                    Log.d("CS", "这是微信纯文本分享");
                } else {
                    shareUtil.setWeChatShare(model);
                }
                break;
            case 2:
                if (model.getText().equals("")) {
                    shareUtil.setSinaShareText(model);
                } else {
                    shareUtil.setSinaShare(model);
                }
                break;
            case 3:
                if (model.getText().equals("")) {
                    shareUtil.setQQsapceText(model);
                } else {
                    shareUtil.setQQsapce(model);
                }
                //QQ space

                break;
            case 4:
                if (model.getText().equals("")) {
                    shareUtil.setQQText(model);
                    Log.d("CS", "这是QQ纯文本分享");
                } else {
                    shareUtil.setQQFriend(model);
                }
                break;
            case 5:
                // Position 5 uses the same call whatever the text and URL are; any position above
                // 5 does nothing.
                shareUtil.setShoreMessageShare(model);
                break;
            default:
                break;
        }
    }
}
