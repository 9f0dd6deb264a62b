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
import com.beldatix.common.utils.SdcardUtils;
import com.beldatix.common.view.XListView;
import com.belvaza.hekeda.image.ImageCompressor;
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
	String nickname;
	String gender;
	String email;
	String description = "";
	String phone;

	public static final int REQUEST_PICK_IMAGE = 115;
	public static final int REQUEST_CAPTURE_IMAGE = 116;
	public static final int REQUEST_CROP_IMAGE = 117;
	public static final String UPDATE_PIC_ACTION = "UPDATE_PIC";

	public static final String USER_PIC = "userPic";
	public String photoFileName;
	private static String BASE64_IMAGE_PREFIX = "data:image/jpg;base64,";
	XListView listView;

	private TitleView titleView;
	private String userId;
	

	private View.OnClickListener itemClickListener = new ItemClickListener(this);

	private BaseAdapter listAdapter = new UserDataListAdapter(this);
	
	String cropOutputPath;

	private void initViews() {
		titleView = (TitleView) findViewAs(R.id.tv_titleView);
		titleView.setTitle("个人中心");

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

		listView = (XListView) findViewAs(R.id.xflash_list_h);
		listView.addHeaderView(headerView);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setAdapter(listAdapter);

		listView.setXListViewListener(new UserDataRefreshListener(this));
		listView.autoRefresh();
	}

	final void loadUserInfo() {
        String url = "http://portal.school.example/rrt-portal/mobile/user/curr/info";
		HttpClient.post(url,null,new UserInfoCallback(this));
	}

	private void bindTitleActions() {
		titleView.getBackButton().setOnClickListener(new UserDataBackListener(this));
	}

	final void takePhotoWithPermission() {
		if (PermissionsUtil.hasPermission(this, new String[] { Manifest.permission.CAMERA })) {
			launchCamera();
		} else {
			PermissionsUtil.requestPermission(this, new CameraPermissionCallback(this),
					new String[] { Manifest.permission.CAMERA });
		}
	}

	final void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		photoFileName = String.valueOf(System.currentTimeMillis());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				photoFileName + ".jpg")));
		intent.putExtra("filepath", Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photoFileName
				+ ".jpg")));
		startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
	}

	protected void showAvatarPicker() {
		PhotoSourceDialog d = new PhotoSourceDialog(this);
		d.setOnSourceSelectedListener(new PhotoSourceListener(this));
		d.show();
	}

	public void cropImage(Uri uri) {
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

	protected void saveAndUploadPhoto(String imagePath) {
		Bitmap b = BitmapFactory.decodeFile(imagePath);
		final String saveImagePath = String.format("%s%sphoto%s%s.jpg", StorageUtils.getStorageRoot(),
				StorageUtils.APP_FOLDER, File.separator, System.currentTimeMillis());
		File imageFile = new File(saveImagePath);
		if (!imageFile.getParentFile().exists()) {
			imageFile.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(saveImagePath));
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
			//工具类进行图片压缩
			String base64 = BASE64_IMAGE_PREFIX + ImageCompressor.compress(userDataActivity, saveImagePath, 100);
			Map<String, String> params = new HashMap<String, String>();
			params.put("base64", base64);
            String url = "http://portal.school.example/rrt-portal/mobile/zone/userphoto";
			HttpClient.post(url, params,new PhotoUploadCallback(this));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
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
		if (requestCode == 8001 && resultCode == 8002) {
			if (data != null && data.getExtras() != null && data.getExtras().containsKey("tag")
					&& data.getExtras().containsKey("text")) {
				String tag = data.getStringExtra("tag");
				String text = data.getStringExtra("text");
				if ("1".equals(tag)) {
					nickname = text;
					nicknameText.setText(nickname);
				} else if ("2".equals(tag)) {
					description = text;
					descriptionText.setText(description);
				}
			}
		} else if (requestCode == 7001 && resultCode == 7002) {
			if (data != null && data.getExtras() != null && data.getExtras().containsKey("textphone")) {
				phone = data.getStringExtra("textphone");
				phoneText.setText(phone);
			}
		} else if (requestCode == 6001 && resultCode == 6002) {
			if (data != null && data.getExtras() != null && data.getExtras().containsKey("textemail")) {
				email = data.getStringExtra("textemail");
				emailText.setText(email);
			}
		} else if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
			String img_path = null;
			if (Build.VERSION.SDK_INT >= 19) {
				String path = data.getData().getPath();
				String[] s = path.split(":");
				if (s.length < 2) {
					cropImage(data.getData());
					return;
				}
				String document_id = s[1];
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?",
						new String[] { document_id }, (String) null);
				int columnIndex = c.getColumnIndex(projection[0]);
				if (c.moveToFirst()) {
					img_path = c.getString(columnIndex);
				}
				c.close();
				cropImage(Uri.fromFile(new File(img_path)));
			} else {
				cropImage(data.getData());
			}
		} else if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {
			if (SdcardUtils.isSdcardMounted()) {
				cropImage(getCapturedImageUri());
			} else {
				showToast("未找到存储卡，无法存储照片！");
			}

		} else if (requestCode == REQUEST_CROP_IMAGE && resultCode == Activity.RESULT_OK) {
			saveAndUploadPhoto(cropOutputPath);
		}

		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdata_my);
		userDataActivity = this;

		initViews();
		bindTitleActions();
	}
}
