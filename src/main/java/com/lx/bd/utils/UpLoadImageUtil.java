/*
 * Runs an image upload from picking to server result. userHeadUpload stores the activity and the
 * UploadImageInfo in static fields and shows a menu whose buttons start the camera or the gallery.
 * The host activity must pass its onActivityResult calls to sendImageResult. That method turns a
 * gallery or camera result into a file path, starts CropImageActivity, and on the crop result
 * uploads the cropped file. uploadHeadImage sends the file as base64 JSON while SubmitLodingUtils
 * shows progress, and resovleImageData updates the local user_info row and hands the result to
 * HomeFragment. All state is static, so a new userHeadUpload call replaces the activity and info
 * used by any flow still running.
 */
package com.lx.bd.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.AppConfig;
import com.lx.bd.AppContext;
import com.lx.bd.R;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.base.BaseApplication;
import com.lx.bd.entity.ErrorMessage;
import com.lx.bd.entity.UploadImageInfo;
import com.lx.bd.ui.activity.CropImageActivity;
import com.lx.bd.ui.fragment.HomeFragment;
import com.lx.bd.ui.view.ReadImgToBinary2;
import com.lx.bd.ui.widget.CustomDialog;
import com.lx.bd.ui.widget.SelectPicPopupWindow;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传头像,图片等工具类
 *
 */
public class UpLoadImageUtil {
		
	/**
	 * Set by userHeadUpload and read throughout the flow for img_cuttype and img_usetype, so it
	 * must be set before any result arrives.
	 */
	private static UploadImageInfo imageInfo = null;
    /* 头像名称 */
    private static final String PHOTO_FILE_NAME = "files";
    /**
     * Both camera and the camera-result branch use the same fixed file name at the root of
     * external storage, so each new photo overwrites the last one.
     */
    private static File tempFile;

	private static ToastUtils toastUtils;
	
	/* 请求识别码 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	/**
	 * These request codes link each startActivityForResult call to its branch in sendImageResult,
	 * so they must stay distinct.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	
	private static SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
	
	/**
	 * Holds the cropped file path from the crop result. saveHeadImage later decodes this file, not
	 * the path argument passed to uploadHeadImage.
	 */
	private static String path; // 图片路径
	
	/**
	 * The host activity. It must contain a view with id fr_web for the menu to anchor to.
	 */
	private static Activity activity;

	
	/**
	 * 上传头像主方法
	 * @param mActivity
	 */
    public static void userHeadUpload(Activity mActivity, UploadImageInfo info) {
    	
    	// Must be set before the menu is shown: the anchor lookup below and every later step read
    	// this static field, not mActivity.
    	UpLoadImageUtil.activity = mActivity;
    	UpLoadImageUtil.imageInfo = info;
    	
        // 实例化SelectPicPopupWindow
		menuWindow = new SelectPicPopupWindow(mActivity, itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation((View) activity.findViewById(R.id.fr_web), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

    }
    
	// 为弹出窗口实现监听类
	private static View.OnClickListener itemsOnClick = new View.OnClickListener() {
		
		public void onClick(View v) {
			// Both buttons close the menu before launching the picker; any other id is ignored.
			switch (v.getId()) {
				// 拍照上传
				case R.id.btn_take_photo:
					menuWindow.dismiss();//隐藏选择框
					camera();
					break;
				// 相册选择图片
				case R.id.btn_pick_photo:
					menuWindow.dismiss();//隐藏选择框
					gallery();
					break;
				default:
					break;
			}
		}
	};
    

	/**
	 * 拍照获取图片
	 */
	public static void camera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {

			// When storage is mounted, a MediaStore row whose DATA column is the fixed file path
			// is inserted, and its Uri goes out as EXTRA_OUTPUT so the camera writes to that file.
			// Without storage, the intent carries no output target.
			File tmpSdcardTempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.ImageColumns.DATA, tmpSdcardTempFile.getAbsolutePath());
			Uri tmpURI = activity.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpURI);
		}



		// 跳转到activity中的onActivityResult方法
		activity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/**
	 * 从相册中获取图片
	 */
	public static void gallery() {
		// The returned Uri is resolved by getUri when the result reaches sendImageResult.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");

		// 跳转到activity中的onActivityResult方法
		activity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

	}

	/**
	 * 判断是否存在sd卡
	 */
	private static boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/*
     * 按来源整理所选图片的Uri，无法识别时返回null
     *
	 */
    static Uri getUri(Context context, Uri uri) {
        // Document Uris are handled from API 19. Media documents map to the picked item's Uri in
        // the collection for their type, and unknown types return null.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // Files on external storage keep their document Uri unchanged.
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return uri;
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Newer systems may give "raw:<path>" (the file itself) or other non-numeric ids.
                if (!TextUtils.isDigitsOnly(id)) {
                    // For raw:/storage/emulated/0/Download/a.jpg the four-character prefix is cut
                    // off, giving a file Uri for /storage/emulated/0/Download/a.jpg. Any other
                    // non-numeric id yields null.
                    return id.startsWith("raw:") ? Uri.fromFile(new File(id.substring(4))) : null;
                }
                uri = ContentUris
                        .withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                return uri;
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // An id such as image:42 splits into the type image and the row id 42, giving row
                // 42 in the images collection.
                String[] doc = DocumentsContract.getDocumentId(uri).split(":");
                String type = doc[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    uri = null;
                }

                return uri == null ? null : ContentUris.withAppendedId(uri, Long.parseLong(doc[1]));
            }
        } else {
            // For Uris that are not document Uris, every content Uri (the Photos authority
            // included) and every file Uri pass through unchanged.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    return uri;
                }

                return uri;
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri;
            }
        }
        // Reached for other schemes, and for document Uris whose authority matches none of the
        // three handled above.
        return null;
    }
	
	/**
	 * 接收返回的图片
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void sendImageResult(int requestCode, int resultCode, Intent data) {
			// Recreated on each result so that toasts use the current static activity.
			toastUtils = new ToastUtils(activity);
			
			// 信息来自相冊
			if (requestCode == PHOTO_REQUEST_GALLERY) {
				// Only data is checked here, not resultCode. A null data or null Uri ends the
				// branch without any message.
				if (data != null) {
					// 得到图片的uri
					Uri imguri = data.getData(); 
					if(imguri != null){
						final Uri originalUri = getUri(activity,imguri);
						Log.w("CS", "uri: " + originalUri);

						if (originalUri == null) {
							toastUtils.showToastInfo("account_picNoFind");
						} else if (!TextUtils.isEmpty(originalUri.getAuthority())) {
							Cursor cursor = activity.getContentResolver().query(originalUri,
									new String[] { MediaStore.Images.Media.DATA }, null, null, null);
							Log.w("CS", "cursor: " + cursor);

							// A null or empty cursor means no path is known, so the user gets the
							// picture-not-found toast.
							if (cursor == null || !cursor.moveToFirst()) {
								if (cursor != null) {
									cursor.close();
								}
								toastUtils.showToastInfo("account_picNoFind");
							} else {
								// The first row's DATA column becomes the path.
								String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
								Log.w("CS", "path: " + path);
								cursor.close();

								Intent intent = new Intent(activity,CropImageActivity.class);
								intent.putExtra("path", path);
								// 说明是头像操作
								if(imageInfo.getImg_cuttype() != null){
									intent.putExtra("img_cuttype", imageInfo.getImg_cuttype());
								}
								activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
							}
						} else {
								Intent intent = new Intent(activity,CropImageActivity.class);
								intent.putExtra("path", originalUri.getPath());
								// 说明是头像操作
								if(imageInfo.getImg_cuttype() != null){
									intent.putExtra("img_cuttype", imageInfo.getImg_cuttype());
								}
								activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);

						}
					
					}
				}
			} else if (requestCode == PHOTO_REQUEST_CAMERA) {// 如果是调用相机
				// 判断存储卡是否可以用，可用进行存储
				if (resultCode == Activity.RESULT_OK) {
					// The camera result carries no path, so the file is rebuilt from the fixed
					// name that camera used as EXTRA_OUTPUT. Storage is checked again at this
					// point.
					if (hasSdcard()) {
						tempFile = new File(Environment.getExternalStorageDirectory(),
								PHOTO_FILE_NAME);

						Intent intent = new Intent(activity,CropImageActivity.class);
						intent.putExtra("path", Uri.fromFile(tempFile).getPath());
						// 不修改值 默认是使用头像操作
						if(imageInfo.getImg_cuttype() != null){
							intent.putExtra("img_cuttype", imageInfo.getImg_cuttype());
						}
						activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
					} else {
						toastUtils.showToastInfo("account_noFindSd");
					}
				}
			} 
			// 取得裁剪后的图片
			else if (requestCode == PHOTO_REQUEST_CUT) {
				if (resultCode == Activity.RESULT_OK && data != null) {
					try {

						// Read from the crop result's path extra and kept in the static field so
						// saveHeadImage can decode it after the upload succeeds.
						path = data.getStringExtra("path");

						TLog.error("path-------------"+path);
						Log.d("CS", "这是头像地址"+path);
								uploadHeadImage(path);

						Log.d("CS", "此处更换头像");
					} catch (Exception e) {
						// Any exception while reading the path or starting the upload is only
						// logged.
						TLog.error("-----accountActivity------requestCode == PHOTO_REQUEST_CUT-------" + e.getMessage());
					}
				}
			}

	}
    
	
	
	// 上传头像
	public static void uploadHeadImage(String path) {
		
		// 将获取到的图片转换为base64编码格式
		String imagBase64 = ReadImgToBinary2.imgToBase64(path);
		
		// The body always has imgdata_base64str, plus img_cuttype and img_usetype when those are
		// set on imageInfo.
		JSONObject imageJson = new JSONObject();
		
		try {
			imageJson.put("imgdata_base64str", imagBase64); 
			if(imageInfo.getImg_cuttype() != null){
				imageJson.put("img_cuttype", imageInfo.getImg_cuttype());
			}	
			if(imageInfo.getImg_usetype() != null){
				imageJson.put("img_usetype", imageInfo.getImg_usetype());
			}	
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		TLog.error("imageJson---"+imageJson.toString());
		// 提交图片到后台
		BDApi.upLoadImage(activity, imageJson.toString(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						// HTTP success still goes through DataResultUtils, which chooses between
						// the data-success and data-failure callbacks.
						resovleImageData(responseBody);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// A server message closes the dialog at once and shows an error dialog. A
						// generic failure or a timeout shows the animated failure or timeout state
						// instead.
						RequestFailureUtil.failureResolve(activity,
								responseBody, new RequestFailureUtil.ErrorMesCallBack() {

									@Override
									public void errorMessage(String string) {
										SubmitLodingUtils
												.loadingDismissQuckly();
										CustomDialog
												.showErrorMsgDialog(activity,
														string);
										
									}

									@Override
									public void failture() {
										SubmitLodingUtils.loadingFailure();

									}

									@Override
									public void timeout() {
										SubmitLodingUtils.loadingTimeout();

									}
								});

					}

					// onStart runs before the request goes out, so the dialog exists before either
					// result callback tries to change or dismiss it.
					@Override
					public void onStart() {
						super.onStart();

						// 上传图片
						SubmitLodingUtils
								.creatSubmitLoading(
										activity,
										activity.getResources()
												.getString(
														R.string.submit_loading_submit_text));// 传提交文字提示

					}

				});
	}
	
	

	// 解析上传图片的返回值
	private static void resovleImageData(byte[] bytes){
		
		
		DataResultUtils.resovleDataToCode(activity, bytes, new DataResultUtils.DataResultListener() {
							
							@Override
							public void dataResultSuccess(ErrorMessage response) {
								TLog.error("resovleDataToCode++++++++++"+ AppContext.sendHeadImage);
						        // 成功取得图片
								SubmitLodingUtils.loadingDismiss();
								// loadingDismiss only schedules the dismissal 800 ms later, so the
								// work below runs while the dialog is still showing.
								if(AppContext.sendHeadImage)
								{
									saveHeadImage(); //修改头像
									Log.d("CS", "这是保存图片的方法"); 
								}								
								
								JSONObject requestParams = new JSONObject();
								
								try {
									// In org.json, putting a null value removes the key, so a null
									// cuttype or usetype is left out.
									requestParams.put("img_cuttype", imageInfo.getImg_cuttype());
									requestParams.put("img_usetype", imageInfo.getImg_usetype());
									requestParams.put("result", response.getResult());
									Log.d("CS", "返回值： "+response.getResult());

									// The result must be JSON object text with an imgpath key. If
									// it is not, a JSONException skips the database update, and
									// requestParams keeps only the keys put before the failure.
									JSONObject jb = new JSONObject(response.getResult());
									String imgpath = jb.get("imgpath").toString();
					                // The uid comes from shared preferences and defaults to an
					                // empty string.
					                SQLiteDatabase db = BaseApplication.context().openOrCreateDatabase("xhlBookStore", Context.MODE_PRIVATE, null);
									String uid= AppConfig.getSharedPreferences(activity).getString("uid","");

									update(db,imgpath,uid);
									Log.d("CS",jb.get("imgpath").toString());


								} catch (JSONException e) {
									e.printStackTrace();
								}   
								
								// Runs even after a JSONException, so HomeFragment is told of
								// every data success, possibly with partial params.
								imageInfo.setValue(requestParams.toString());

								HomeFragment.imageUpLoadSuccess(imageInfo);
								
							}
							
							@Override
							public void dataResultFailure(ErrorMessage errorMessage) {
								// The loading dialog closes immediately, with no result animation,
								// before the error dialog is shown.
								SubmitLodingUtils.loadingDismissQuckly();
								// 上传图片失败
								CustomDialog.showErrorMsgDialog(activity, errorMessage.getResult_reason());
								
								
							}
						});
				
	
		
	}

	public static void update(SQLiteDatabase db, String imgpath, String uid) {
		String sql="update user_info set headimgurl=? where uid=?;";
		Log.d("CS",sql);
		// Bound arguments keep imgpath and uid out of the SQL text.
		db.execSQL(sql, new Object[] { imgpath, uid });
		// Closes the database passed in, so the caller must not use db after this call.
		db.close();
	}

	//修改头像
	private static void saveHeadImage() {
		// 1 获取bitmap对象
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// 2 保存图片
		savePic(bitmap);
	}

	/**
	 * Receives the bitmap that saveHeadImage decoded from the static path.
	 * BitmapFactory.decodeFile returns null for a missing or undecodable file, and that value is
	 * passed on unchanged.
	 */
	private static void savePic(Bitmap bitmap) {
		SavePicUtils.saveBitmap(bitmap, activity, "temp_photo");
	}
}
