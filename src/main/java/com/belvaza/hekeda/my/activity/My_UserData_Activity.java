/*
 * Profile screen that shows the current user's details and lets the user edit each one. All
 * visible content is a header view in an XListView with an empty adapter, so a pull-to-refresh
 * reloads the profile through loadUserInfo, and UserInfoCallback fills the fields and the stored
 * copy. Each row opens an editor for a result, and onActivityResult writes the returned text back
 * into the field. The avatar flow runs from PhotoSourceListener to camera capture or gallery pick,
 * then the system crop activity, then saveAndUploadPhoto, which posts a base64 image and reloads
 * the profile. photoFileName and cropOutputPath go into the saved instance state because Android
 * may recreate this activity while the camera or crop screen is in front.
 */
package com.belvaza.hekeda.my.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSONObject;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.hekeda.main.info.Login_User_Info_Hekeda;
import com.belvaza.hekeda.net.RequestCallback;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.beldatix.common.utils.SdcardUtils;
import com.beldatix.common.view.XListView;
import com.belvaza.hekeda.util.ImageCompressor;
import com.belvaza.hekeda.net.HttpClient;
import com.belvaza.permissions.utils.PermissionsUtil;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.activity.mysetting.PhotoSourceDialog;
import com.belvaza.ui.widget.MarkImageView;
import com.belvaza.ui.widget.TitleView;
import com.belvaza.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class My_UserData_Activity extends BaseActivity {
	My_UserData_Activity userDataActivity;
	private RelativeLayout picLayout;
	private LinearLayout nicknameLayout;
	private LinearLayout descriptionLayout;
	private LinearLayout phoneLayout;
	private LinearLayout emailLayout;
	private LinearLayout passwordLayout;
	MarkImageView avatarImage;
	TextView nicknameText;
	TextView genderText;
	TextView descriptionText;
	TextView classText;
	TextView phoneText;
	TextView emailText;
	/**
	 * nickname, email, description and phone are passed to the editors as the old text and
	 * overwritten by their results; description starts empty rather than null.
	 */
	String nickname;
	String gender;
	String email;
	String description = "";
	String phone;

	/**
	 * Request codes for the avatar flow; the profile editors use 8001, 7001 and 6001 instead.
	 */
	public static final int REQUEST_PICK_IMAGE = 115;
	public static final int REQUEST_CAPTURE_IMAGE = 116;
	public static final int REQUEST_CROP_IMAGE = 117;
	public static final String UPDATE_PIC_ACTION = "UPDATE_PIC";

	public static final String USER_PIC = "userPic";
	/**
	 * Timestamp base name of the camera output file, without the .jpg extension;
	 * getCapturedImageUri rebuilds the same URI from it.
	 */
	public String photoFileName;
	/**
	 * Put in front of the encoded JPEG so the upload is a data URI string.
	 */
	private static String BASE64_IMAGE_PREFIX = "data:image/jpg;base64,";
	XListView listView;

	private TitleView titleView;
	private String userId;
	

	private View.OnClickListener itemClickListener = new ItemClickListener(this);

	private BaseAdapter listAdapter = new UserDataListAdapter(this);
	
	/**
	 * Chosen anew each time an avatar source is picked. It is both the crop output target and the
	 * file read back after cropping.
	 */
	String cropOutputPath;

	private void initViews() {
		titleView = findViewAs(R.id.tv_titleView);
		titleView.setTitle("个人中心");

		// Inflated without a parent because addHeaderView attaches it to the list.
		View headerView = LayoutInflater.from(userDataActivity).inflate(R.layout.activity_userdata_hekeda, null);
		picLayout = (RelativeLayout) headerView.findViewById(R.id.re_mypic);
		nicknameLayout = (LinearLayout) headerView.findViewById(R.id.ll_nicheng);
		descriptionLayout = (LinearLayout) headerView.findViewById(R.id.ll_miaoshu);
		phoneLayout = (LinearLayout) headerView.findViewById(R.id.ll_phone);
		emailLayout = (LinearLayout) headerView.findViewById(R.id.ll_email);
		passwordLayout = (LinearLayout) headerView.findViewById(R.id.ll_password);

		picLayout.setOnClickListener(itemClickListener);
		nicknameLayout.setOnClickListener(itemClickListener);
		descriptionLayout.setOnClickListener(itemClickListener);
		phoneLayout.setOnClickListener(itemClickListener);
		emailLayout.setOnClickListener(itemClickListener);
		passwordLayout.setOnClickListener(itemClickListener);

		avatarImage = (MarkImageView) headerView.findViewById(R.id.imgMyPic);
		nicknameText = (TextView) headerView.findViewById(R.id.tv_nicheng);
		genderText = (TextView) headerView.findViewById(R.id.tv_xingbie);
		descriptionText = (TextView) headerView.findViewById(R.id.tv_miaoshu);
		classText = (TextView) headerView.findViewById(R.id.tv_banjiyuanxi);

		phoneText = (TextView) headerView.findViewById(R.id.tv_phone);
		emailText = (TextView) headerView.findViewById(R.id.tv_email);

		listView = findViewAs(R.id.xflash_list_h);
		listView.addHeaderView(headerView);

		// Only pull-to-refresh is on; there are no rows to page through.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAdapter(listAdapter);

		listView.setRefreshListener(new UserDataRefreshListener(this));
		// Called after the refresh listener is set; profile loading happens only through that
		// listener's onRefresh, which calls loadUserInfo.
		listView.startRefresh();
	}

	final void loadUserInfo() {
        String url = "http://portal.school.example/rrt-portal/mobile/user/curr/info";
		HttpClient.post(url,null,new UserInfoCallback(this));
	}

	private void bindTitleActions() {
		titleView.getBackButton().setOnClickListener(new UserDataBackListener(this));
	}

	final void takePhotoWithPermission() {
		// If the camera permission is already granted, the camera opens at once. Otherwise
		// launchCamera runs from the permission callback, and a denial only shows a toast.
		if (PermissionsUtil.hasPermissions(this, new String[] { Manifest.permission.CAMERA })) {
			launchCamera();
		} else {
			PermissionsUtil.requestPermissions(this, new CameraPermissionCallback(this),
					new String[] { Manifest.permission.CAMERA });
		}
	}

	final void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each capture gets a fresh timestamp name, e.g. 1234567890123 gives 1234567890123.jpg in
		// the external storage root, where the camera app is asked to write the photo.
		photoFileName = String.valueOf(System.currentTimeMillis());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				photoFileName + ".jpg")));
		intent.putExtra("filepath", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoFileName
				+ ".jpg")));
		startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
	}

	protected void showAvatarPicker() {
		PhotoSourceDialog dialog = new PhotoSourceDialog(this);
		dialog.setOnSourceSelectedListener(new PhotoSourceListener(this));
		dialog.show();
	}

	public void cropImage(Uri uri) {
		// Asks for a square crop scaled to 180 by 180 pixels. An output file is requested only
		// when cropOutputPath is set; otherwise saveAndUploadPhoto falls back to the bitmap
		// returned in the result data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		if (!TextUtils.isEmpty(cropOutputPath)) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropOutputPath)));
		}
		startActivityForResult(intent, REQUEST_CROP_IMAGE);
	}

	protected void saveAndUploadPhoto(String imagePath, Intent data) {
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap == null && data != null) {
			// 裁剪应用没有写文件时，图片在返回的data里
			bitmap = data.getParcelableExtra("data");
		}
		if (bitmap == null) {
			showToast("未取得裁剪后的图片！");
			return;
		}
		// The path is storage root, APP_FOLDER, a photo folder and a timestamp file name; missing
		// parent folders are created first.
		final String saveImagePath = String.format("%s%sphoto%s%s.jpg", StorageUtils.getStorageRoot(),
				StorageUtils.APP_FOLDER, File.separator, System.currentTimeMillis());
		File imageFile = new File(saveImagePath);
		if (!imageFile.getParentFile().exists()) {
			imageFile.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(saveImagePath));
			// The bitmap is saved as a full-quality JPEG, and ImageCompressor encodes the saved
			// file. The resulting data URI is sent as the base64 form field.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			//工具类进行图片压缩
			String base64 = BASE64_IMAGE_PREFIX + ImageCompressor.compressToBase64(userDataActivity, saveImagePath, 100);
			Map<String, String> params = new HashMap<String, String>();
			params.put("base64", base64);
            String url = "http://portal.school.example/rrt-portal/mobile/zone/userphoto";
			HttpClient.post(url, params,new PhotoUploadCallback(this));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showToast("无法存储照片！");
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected Uri getCapturedImageUri() {
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoFileName + ".jpg"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Editor results use request 8001 with result 8002 and carry a tag plus the new text. Tag
		// 1 is the nickname and tag 2 the description, matching what ItemClickListener sent.
		if (requestCode == 8001 && resultCode == 8002) {
			if (data != null && data.getExtras() != null && data.getExtras().containsKey("tag")
					&& data.getExtras().containsKey("text")) {
				String tag = data.getStringExtra("tag");
				String text = data.getStringExtra("text");
				if ("1".equals(tag)) {
					nickname = text;
					nicknameText.setText(nickname);
					// 我的标签页显示登录用户的昵称
					LoginUserResult user = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
					user.setNickname(nickname);
					getPreference().setUserInfo(user);
				} else if ("2".equals(tag)) {
					description = text;
					descriptionText.setText(description);
				}
			}
		} else if (requestCode == 7001 && resultCode == 7002) {
			// The phone editor answers 7001 with 7002 under textphone; the field changes only when
			// that extra is present.
			if (data != null && data.getExtras() != null && data.getExtras().containsKey("textphone")) {
				phone = data.getStringExtra("textphone");
				phoneText.setText(phone);
			}
		} else if (requestCode == 6001 && resultCode == 6002) {
			// The email editor answers 6001 with 6002 under textemail, with the same presence
			// check.
			if (data != null && data.getExtras() != null && data.getExtras().containsKey("textemail")) {
				email = data.getStringExtra("textemail");
				emailText.setText(email);
			}
		} else if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
			String img_path = null;
			// From KitKat on, the picked URI's path is split on a colon to get a media ID, e.g. a
			// path ending in image:42 gives 42, which is looked up in MediaStore for the file
			// path. If the path has no colon, or no row matches, the original URI goes to the crop
			// activity instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				String path = data.getData().getPath();
				String[] pathParts = path.split(":");
				if (pathParts.length < 2) {
					cropImage(data.getData());
					return;
				}
				String document_id = pathParts[1];
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?",
						new String[] { document_id }, null);
				int columnIndex = cursor.getColumnIndex(projection[0]);
				if (cursor.moveToFirst()) {
					img_path = cursor.getString(columnIndex);
				}
				cursor.close();
				cropImage(img_path == null ? data.getData() : Uri.fromFile(new File(img_path)));
			} else {
				cropImage(data.getData());
			}
		} else if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {
			// The camera wrote to external storage, so cropping is attempted only while the card
			// is mounted.
			if (SdcardUtils.isSdcardMounted()) {
				cropImage(getCapturedImageUri());
			} else {
				showToast("未找到存储卡，无法存储照片！");
			}

		} else if (requestCode == REQUEST_CROP_IMAGE && resultCode == Activity.RESULT_OK) {
			// cropOutputPath may have been restored from saved state if the activity was recreated
			// during cropping.
			saveAndUploadPhoto(cropOutputPath, data);
		}

		// Runs after every result, including ones no branch handled.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdata_my);
		userDataActivity = this;
		// Restores the photo paths before any pending result reaches this new instance.
		if (savedInstanceState != null) {
			photoFileName = savedInstanceState.getString("photoFileName");
			cropOutputPath = savedInstanceState.getString("cropOutputPath");
		}

		initViews();
		bindTitleActions();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoFileName", photoFileName);
		outState.putString("cropOutputPath", cropOutputPath);
	}

	static class ItemClickListener implements View.OnClickListener {
		private final My_UserData_Activity activity;

		ItemClickListener(My_UserData_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Editors receive the logged-in user's id, or an empty string when there is no
			// LoginUserResult bean.
			LoginUserResult user = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
			String id = user == null ? "" : String.valueOf(user.getId());
			switch (v.getId()) {
			case R.id.re_mypic:
				activity.showAvatarPicker();
				break;
			case R.id.ll_nicheng:
			case R.id.ll_miaoshu:
				// Nickname and description share one editor and one request code; the tag sent
				// here comes back with the result and says which field changed.
				boolean nick = v.getId() == R.id.ll_nicheng;
				activity.startActivityForResult(new Intent(activity, My_Modify_Activity.class).putExtra("tag", nick ? "1" : "2")
						.putExtra("oldtext", nick ? activity.nickname : activity.description).putExtra("id", id), 8001);
				break;
			case R.id.ll_phone:
				activity.startActivityForResult(new Intent(activity, My_Modify_Phone_Activity.class)
						.putExtra("oldphone", activity.phone).putExtra("id", id), 7001);
				break;
			case R.id.ll_email:
				activity.startActivityForResult(new Intent(activity, My_Modify_Email_Activity.class)
						.putExtra("text_email", activity.email).putExtra("id", id), 6001);
				break;
			case R.id.ll_password:
				// A password change returns nothing to this screen, so no result is requested.
				activity.startActivity(new Intent(activity, My_Modify_Password_Activity.class).putExtra("id", id));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 列表只有资料头部，没有数据行
	 */
	static class UserDataListAdapter extends BaseAdapter {
		UserDataListAdapter(My_UserData_Activity activity) {
		}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return convertView;
		}
	}

	static class UserDataRefreshListener implements XListView.RefreshListener {
		private final My_UserData_Activity activity;

		UserDataRefreshListener(My_UserData_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			activity.loadUserInfo();
		}

		@Override
		public void onLoadMore() {
		}
	}

	static class UserInfoCallback extends RequestCallback<Login_User_Info_Hekeda> {
		private final My_UserData_Activity activity;

		UserInfoCallback(My_UserData_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(Login_User_Info_Hekeda info) {
			// The refresh indicator is stopped first, on both success and failure.
			activity.listView.stopRefresh();
			Login_User_Info_Hekeda.MessageLogin_User_Info user = info.getMessage();
			// Nickname and description come from the zone info and the other fields from the
			// message object; the class line joins Bjmc and Yxmc with a space.
			activity.nickname = info.getZoneInfo().getKjnc();
			activity.description = info.getZoneInfo().getKjms();
			activity.gender = user.getYhxb();
			activity.phone = user.getYhsjh();
			activity.email = user.getYhemail();
			activity.nicknameText.setText(activity.nickname);
			activity.descriptionText.setText(activity.description);
			activity.genderText.setText(activity.gender);
			activity.classText.setText(user.getBjmc() + " " + user.getYxmc());
			activity.phoneText.setText(activity.phone);
			activity.emailText.setText(activity.email);
			// An empty avatar URL leaves the current image in place.
			if (!TextUtils.isEmpty(user.getYhxtx())) {
				activity.avatarImage.setImageURL(user.getYhxtx());
			}
			// The whole response is also stored in ApplicationPreference.
			BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).setUserInfoHekeda(info);
		}

		@Override
		public void onFailure(String message) {
			activity.listView.stopRefresh();
			activity.showToast(message);
		}
	}

	static class UserDataBackListener implements View.OnClickListener {
		private final My_UserData_Activity activity;

		UserDataBackListener(My_UserData_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class CameraPermissionCallback implements PermissionsUtil.PermissionListener {
		private final My_UserData_Activity activity;

		CameraPermissionCallback(My_UserData_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void permissionGranted(String[] permissions) {
			activity.launchCamera();
		}

		@Override
		public void permissionDenied(String[] permissions) {
			activity.showToast("没有相机权限");
		}
	}

	/**
	 * 拍照或从相册选图，裁剪结果写到cropOutputPath
	 */
	static class PhotoSourceListener implements PhotoSourceDialog.OnSourceSelectedListener {
		private final My_UserData_Activity activity;

		PhotoSourceListener(My_UserData_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onSourceSelected(boolean camera) {
			// A new crop target is picked in the external cache dir, named crop_ plus a timestamp,
			// before either flow starts, so cropImage always has one ready.
			activity.cropOutputPath = new File(activity.getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg").getPath();
			if (camera) {
				activity.takePhotoWithPermission();
			} else {
				activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
						REQUEST_PICK_IMAGE);
			}
		}
	}

	static class PhotoUploadCallback extends RequestCallback<JSONObject> {
		private final My_UserData_Activity activity;

		PhotoUploadCallback(My_UserData_Activity activity) {
			super(activity, true);
			this.activity = activity;
		}

		@Override
		public void onSuccess(JSONObject result) {
			activity.showToast("头像已更新");
			activity.loadUserInfo();
		}
	}
}
