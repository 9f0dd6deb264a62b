/*
 * Lets the user write a forum topic with a title, body text, a chosen circle and up to nine
 * images, then submits it. The image grid holds the picked images followed by a placeholder entry
 * with path "def" that acts as the add button. Picking inserts images at the front, deleting
 * restores the placeholder, and maxImageCount tracks how many more may be picked. Publishing
 * checks title and body on the UI thread; a background thread then compresses every image into a
 * comma-joined base64 string and sends the form. The HTTP callback passes the outcome to uiHandler
 * on the UI thread, which closes the progress dialog and then either broadcasts postTopic and
 * closes or shows the error.
 */
package com.belvaza.hekeda.bbs.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanotra.MobileCampus.haust.R;
import com.beldatix.app.comp.photoselect.PhotoSelectorActivity;
import com.belvaza.hekeda.bbs.adapter.PostImageAdapter;
import com.belvaza.hekeda.bbs.info.BBs_Post_Topic_AddImageInfo;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;
import com.belvaza.hekeda.util.ImageCompressor;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBs_Push_Topic_Activity extends BaseActivity {
	private TitleView titleView;
	private EditText contentEdit;
	private String contentText = "";
	/**
	 * Sent as the type parameter; nothing in this class changes it from 1.
	 */
	private String topicType = "1";
	String imageData = "";
	private ProgressDialog progressDialog;
	List<BBs_Post_Topic_AddImageInfo> imageInfos;
	PostImageAdapter imageAdapter;

	BBs_Post_Topic_AddImageInfo addButtonInfo;
	/**
	 * Filled by SubmitTask on its background thread and read by sendTopicRequest on that same
	 * thread.
	 */
	StringBuffer imageBuffer = new StringBuffer();
	ArrayList<String> imagePaths = new ArrayList<String>();
	private GridView imageGrid;
	private String titleText = "";
	EditText titleEdit;
	private static final int REQUEST_PICK_IMAGE = 1;
	private static final int REQUEST_CHOOSE_CIRCLE = 2;
	/**
	 * 发帖的圈子，选择圈子页返回的ID替换这个默认值
	 */
	String circleId = "0f4ff43b07784e30bd2e9ed7bf44ff26";
	private TextView circleText;
	private String pendingImagePath;
	/**
	 * Put in front of each compressed image so that each entry reads as a data URI.
	 */
	private static String BASE64_IMAGE_PREFIX = "data:image/jpg;base64,";
	/**
	 * Set in onCreate before initImageGrid and the listeners use it; it is null until then.
	 */
	BBs_Push_Topic_Activity self;
	private PostImageAdapter.ImageChangeListener adapterListener = new ImageDeleteListener(BBs_Push_Topic_Activity.this);
	public static final String ACTION_POST_TOPIC = "postTopic";
	/**
	 * Created during construction on the UI thread, so this Handler delivers its messages on the
	 * UI thread's looper.
	 */
	public Handler uiHandler = new UiHandler(BBs_Push_Topic_Activity.this);
	/**
	 * Number of images still allowed, passed to the picker. It starts at 9 and is recomputed as 10
	 * minus the grid's entry count whenever images are added or removed.
	 */
	int maxImageCount = 9;

	/**
	 * 为输入框添加字数监听和编辑器动作监听
	 */
	private void addTextWatcher(EditText editText, int maxLength) {
		//EditText对象注册TextWatcher()回调
		editText.addTextChangedListener(new TitleTextWatcher(BBs_Push_Topic_Activity.this, maxLength));
		editText.setOnEditorActionListener(new EditorActionListener(BBs_Push_Topic_Activity.this));
	}

	private void initViews() {
		titleView = findViewAs(R.id.tv_titleView);
		titleView.getRightLayout().setVisibility(View.VISIBLE);
		titleView.getRightImage().setVisibility(View.GONE);
		titleView.getRightText().setVisibility(View.VISIBLE);
		titleView.getLeftImage().setVisibility(View.GONE);
		titleView.getLeftText().setVisibility(View.VISIBLE);
		titleView.getRightText().setText("发表");
		titleView.getRightText().setTextColor(getResources().getColor(com.belvaza.zbar.R.color.white));
		titleView.getLeftText().setTextColor(getResources().getColor(com.belvaza.zbar.R.color.white));
		titleView.getLeftText().setText("取消");
		titleEdit = findViewAs(R.id.et_title);
		contentEdit = findViewAs(R.id.et_text);
		imageGrid = findViewAs(R.id.gv_addimage);
		circleText = findViewAs(R.id.tv_circle);
	}

	private void initImageGrid() {
		imageInfos = new ArrayList<BBs_Post_Topic_AddImageInfo>();
		// 添加一个+号按钮
		addButtonInfo = new BBs_Post_Topic_AddImageInfo();
		// The path "def" marks the add button throughout: the item click, the delete listener and
		// SubmitTask all test for it.
		addButtonInfo.setPath("def");
		addButtonInfo.setIsshowDeleteImage(false);
		imageInfos.add(addButtonInfo);

		imageAdapter = new PostImageAdapter(self, imageInfos);
		imageAdapter.setImageChangeListener(adapterListener);
		imageGrid.setAdapter(imageAdapter);
	}

	private void bindListeners() {
		//取消点击事件
		titleView.getBackButton().setOnClickListener(new CancelClickListener(BBs_Push_Topic_Activity.this));
		//发表点击事件
		titleView.getRightLayout().setOnClickListener(new PublishClickListener(BBs_Push_Topic_Activity.this));
		//图片添加点击事件
		imageGrid.setOnItemClickListener(new ImageItemClickListener(BBs_Push_Topic_Activity.this));
		//设置EditText最多输入字符长度
		titleEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(35) });
		// The filter caps input at 35 characters and the watcher then cuts it to 30, so anything
		// typed past 30 is removed with a toast.
		addTextWatcher(titleEdit, 30);
		//选择圈子
		circleText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(self, BBs_Xuanze_Circle_Activity.class), REQUEST_CHOOSE_CIRCLE);
			}
		});
	}

	final String encodeImageBase64(String filePath) {
		// A path whose file no longer exists yields an empty string, which SubmitTask still joins
		// with a comma.
		String result = "";
		File imageFile = new File(filePath);
		if (imageFile.exists()) {
			String base64str = ImageCompressor.compressToBase64(self, filePath, 75);
			result = BASE64_IMAGE_PREFIX + base64str;
		}
		return (result);
	}

	final void openImagePicker() {
		Intent intent = new Intent(self, PhotoSelectorActivity.class);
		Bundle extras = new Bundle();
		//选择图片的最大个数
		extras.putInt("BUNDLE_KEY_MAXSIZES", maxImageCount);
		intent.putExtras(extras);
		self.startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	private ArrayList<String> parseImagePaths(String jsonPaths) {
		ArrayList < String > paths = new ArrayList<String>();
		// Expects a JSON array of objects with a path field; a null or empty string gives an empty
		// list.
		if (!TextUtils.isEmpty(jsonPaths)) {
			JSONArray array = JSON.parseArray(jsonPaths);
			for (int index = 0; index < array.size(); index++) {
				JSONObject json = array.getJSONObject(index);
				paths.add(json.getString("path"));
			}
		}
		return paths;
	}

	final void submitTopic() {
		titleText = titleEdit.getText().toString().trim();
		// Both fields are trimmed and checked title first, so an empty title is reported even when
		// the body is empty too.
		if ("".equals(this.titleText)) {
			Toast.makeText(self, "标题不能为空!", Toast.LENGTH_SHORT).show();
		} else {
			contentText = contentEdit.getText().toString().trim();
			if ("".equals(this.contentText)) {
				Toast.makeText(self, "内容不能为空!", Toast.LENGTH_SHORT).show();
			} else {
				showProgressMessage("正在发表话题。。。");
				// Image compression and the request run off the UI thread; the result comes back
				// through uiHandler.
				new Thread(new SubmitTask(BBs_Push_Topic_Activity.this)).start();
			}
		}
	}

	final void sendTopicRequest() {
		// Runs on SubmitTask's thread, after imageBuffer has been filled.
		imageData = imageBuffer.toString();
		Map<String, String> params = new HashMap<>();
		params.put("htmc", this.titleText);
		params.put("content", this.contentText);
		params.put("qzid", circleId);
		params.put("type", topicType);
		params.put("topicimgs", imageData);
		// TopicSaveCallback touches no views itself; it hands the outcome to uiHandler.
		HttpClient.post("http://bbs.campus.example/rrt-quanzi/topic/save/more", params, new TopicSaveCallback(BBs_Push_Topic_Activity.this));
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public void showProgressMessage(String message) {
		showProgress(message, true);
	}

	public void showProgress(String message, boolean cancelable) {
		// Any open dialog is dismissed first so that at most one is showing. setCancelable then
		// overrides the cancelable flag passed to show, and touches outside never cancel it.
		dismissProgress();
		progressDialog = ProgressDialog.show(this, null, message, true, true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(cancelable);
	}


	/**
	 * 判断点击位置是否在EditText以外
	 */
	public boolean isOutsideEditText(View v, MotionEvent event) {
		boolean isOutside = false;
		// A null focus or one that is not an EditText returns false. The bounds checks are strict,
		// so a touch exactly on an edge counts as outside.
		if (v != null && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();

			if (!(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)) {
				// 点击区域在edittext外
				isOutside = true;
			}
		}
		return isOutside;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean isConsumed = false;

		// On ACTION_DOWN the keyboard is hidden when the touch lands outside the focused EditText,
		// and the event is still dispatched normally so the touched view gets it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 获取当前得到焦点的View
			View view = getCurrentFocus();
			if (isOutsideEditText(view, event)) {
				// 需要隐藏输入法
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (manager != null)
					manager.hideSoftInputFromWindow(
							view.getWindowToken(), 0);
			}
			isConsumed = super.dispatchTouchEvent(event);
		} else {
			// Other events go to the window first and fall back to onTouchEvent, the same as
			// Activity's default handling of events other than ACTION_DOWN.
			Window win = getWindow();
			if (win.superDispatchTouchEvent(event))
				isConsumed = true;
			else {
				isConsumed = onTouchEvent(event);
			}
		}
		return isConsumed;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_PICK_IMAGE :
				if (resultCode == RESULT_OK && data != null
						&& data.hasExtra("picturePath")) {
					// New entries go in at index 0 one at a time, so they end up in reverse pick
					// order, ahead of the def entry at the end.
					ArrayList < String > picturePath = parseImagePaths(data.getStringExtra("picturePath"));
					for (int index = 0; index < picturePath.size(); index++) {
						BBs_Post_Topic_AddImageInfo info = new BBs_Post_Topic_AddImageInfo();
						info.setPath(picturePath.get(index));
						info.setIsshowDeleteImage(true);
						// imageInfos is pointed at the adapter's list before each insert.
						imageInfos = imageAdapter.getData();
						imageInfos.add(0, info);
					}
					// The list reaches 10 only with nine images plus def; the last entry, def, is
					// then dropped, so no add cell remains.
					if ((imageInfos.size() == 10)) {
						imageInfos.remove(imageInfos.size() - 1);
					}
					// Example: three picked images plus def make 4 entries, leaving 6 more to
					// pick.
					maxImageCount = 10 - imageInfos.size();
					imageAdapter.notifyDataSetChanged();
				}
				break;
			case REQUEST_CHOOSE_CIRCLE :
				if (resultCode == RESULT_OK && data != null) {
					// getStringExtra returns null when the result has no ID extra, and that null
					// replaces circleId.
					circleId = data.getStringExtra("ID");
					circleText.setText(data.getStringExtra("QZMC"));
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_push_bbs);
		// self must be set before initImageGrid, which passes it to the adapter.
		self = this;
		//初始化视图
		initViews();

		initImageGrid();
		bindListeners();
	}

	static class ImageDeleteListener implements PostImageAdapter.ImageChangeListener {
		private final BBs_Push_Topic_Activity activity;

		ImageDeleteListener(BBs_Push_Topic_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onImageDelete(int position) {
			// After the entry is removed, def is appended again if it was dropped when nine images
			// filled the grid. Deleting one of nine images gives 8 images plus def, so
			// maxImageCount becomes 1.
			List<BBs_Post_Topic_AddImageInfo> data = activity.imageAdapter.getData();
			data.remove(position);
			boolean hasAddButton = false;
			for (BBs_Post_Topic_AddImageInfo info : data) {
				if ("def".equals(info.getPath())) {
					hasAddButton = true;
				}
			}
			if (!hasAddButton) {
				data.add(activity.addButtonInfo);
			}
			activity.maxImageCount = 10 - data.size();
			activity.imageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 发帖结果：what为1成功（广播postTopic并关闭），否则提示obj中的消息
	 */
	static class UiHandler extends Handler {
		private final BBs_Push_Topic_Activity activity;

		UiHandler(BBs_Push_Topic_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// The dialog closes for both outcomes.
			activity.dismissProgress();
			if (msg.what == 1) {
				Toast.makeText(activity, "发表成功", Toast.LENGTH_SHORT).show();
				activity.sendBroadcast(new Intent(ACTION_POST_TOPIC));
				activity.finish();
			} else {
				Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			}
		}
	}

	static class TitleTextWatcher implements TextWatcher {
		private final BBs_Push_Topic_Activity activity;
		private final int maxLength;

		TitleTextWatcher(BBs_Push_Topic_Activity activity, int maxLength) {
			this.activity = activity;
			this.maxLength = maxLength;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Deleting inside afterTextChanged calls the watcher again, but the shorter text is
			// within maxLength, so it stops there; 35 characters are cut to 30.
			if (s.length() > maxLength) {
				s.delete(maxLength, s.length());
				Toast.makeText(activity, "标题最多" + maxLength + "个字", Toast.LENGTH_SHORT).show();
			}
		}
	}

	static class EditorActionListener implements TextView.OnEditorActionListener {
		private final BBs_Push_Topic_Activity activity;

		EditorActionListener(BBs_Push_Topic_Activity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Any editor action on the title moves focus to the body, and returning true consumes
			// it.
			activity.contentEdit.requestFocus();
			return true;
		}
	}

	static class CancelClickListener implements View.OnClickListener {
		private final BBs_Push_Topic_Activity activity;

		CancelClickListener(BBs_Push_Topic_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	static class PublishClickListener implements View.OnClickListener {
		private final BBs_Push_Topic_Activity activity;

		PublishClickListener(BBs_Push_Topic_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.submitTopic();
		}
	}

	static class ImageItemClickListener implements AdapterView.OnItemClickListener {
		private final BBs_Push_Topic_Activity activity;

		ImageItemClickListener(BBs_Push_Topic_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the def cell opens the picker; taps on images do nothing here, and their
			// removal comes through ImageDeleteListener.
			if ("def".equals(activity.imageAdapter.getData().get(position).getPath())) {
				activity.openImagePicker();
			}
		}
	}

	/**
	 * 后台线程：把每张图片压缩成base64（逗号分隔）放进imageBuffer，然后发帖
	 */
	static class SubmitTask implements Runnable {
		private final BBs_Push_Topic_Activity activity;

		SubmitTask(BBs_Push_Topic_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The buffer is cleared first so that a second submit does not repeat earlier images.
			activity.imageBuffer.setLength(0);
			for (BBs_Post_Topic_AddImageInfo info : activity.imageInfos) {
				if (!"def".equals(info.getPath())) {
					if (activity.imageBuffer.length() > 0) {
						activity.imageBuffer.append(",");
					}
					// Images are appended in grid order, which is reverse pick order; a missing
					// file adds an empty entry between commas.
					activity.imageBuffer.append(activity.encodeImageBase64(info.getPath()));
				}
			}
			activity.sendTopicRequest();
		}
	}

	static class TopicSaveCallback extends HttpCallback {
		private final BBs_Push_Topic_Activity activity;

		TopicSaveCallback(BBs_Push_Topic_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(String response) {
			JSONObject result = JSON.parseObject(response);
			// A reply whose success flag is false or absent counts as a failure and goes through
			// onFailure with the server's msg.
			if (result.getBooleanValue("success")) {
				activity.uiHandler.sendEmptyMessage(1);
			} else {
				onFailure(result.getString("msg"));
			}
		}

		@Override
		public void onFailure(String message) {
			// Sends message what 0 with the text as obj; a null or empty message becomes 发表失败.
			activity.uiHandler.obtainMessage(0, TextUtils.isEmpty(message) ? "发表失败" : message).sendToTarget();
		}
	}
}
