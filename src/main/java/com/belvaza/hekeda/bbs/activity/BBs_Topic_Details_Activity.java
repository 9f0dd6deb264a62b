/*
 * Shows a topic in an older, deprecated layout. The topic sits in a fixed details_body and its
 * replies are in a NoScrollListView without paging. loadData starts the detail, reply and like
 * requests together without chaining them, so their answers can arrive in any order. The reply
 * rows live in TopicAdapter, and every position-based action (like, cancel, delete, row tap)
 * indexes its getRows(). Likes, replies and deletes go to the server, and the matching callbacks
 * reload likes or replies. Deleting the topic broadcasts the same deleteTopic action as
 * BBs_Topic_Detail_Activity and then finishes.
 */
package com.belvaza.hekeda.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.hekeda.bbs.adapter.TopicAdapter;
import com.belvaza.hekeda.bbs.info.BBs_Topic_Detils_Info;
import com.belvaza.hekeda.bbs.info.BBs_Topic_Reply_Info;
import com.belvaza.hekeda.bbs.info.BBs_Topic_Zan_Info;
import com.belvaza.hekeda.dialog.ConfirmDialog;
import com.belvaza.hekeda.main.info.Login_User_Info_Hekeda;
import com.belvaza.hekeda.net.HttpClient;
import com.belvaza.hekeda.net.ListRequestCallback;
import com.belvaza.hekeda.net.RequestCallback;
import com.belvaza.topic.support.TopicTextView;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.image.ImageViewPagerActivity;
import com.belvaza.ui.widget.MarkImageView;
import com.belvaza.ui.widget.MyGridView;
import com.belvaza.ui.widget.NoScrollListView;
import com.belvaza.ui.widget.TitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class BBs_Topic_Details_Activity extends BaseActivity implements OnClickListener {

	/**
	 * The value matches BBs_Topic_Detail_Activity.DELETE_TOPIC_ACTION, so receivers registered for
	 * that constant, such as BBs_User_Details_Activity's, also get this screen's delete broadcast.
	 */
	public final static String  DELETE_TOPIC_ACTION = "deleteTopic";

	BBs_Topic_Details_Activity activity;
	private TitleView			   titleView;
	/**
	 * A list inside the fixed body, not the pull-to-refresh list, which initViews hides.
	 */
	NoScrollListView		  replyListView;
	TopicAdapter				topicAdapter;
	Login_User_Info_Hekeda		  currentUser;
	BBs_Topic_Detils_Info		   detailInfo;
	/**
	 * Set only by the detail callback. The title button, onClick and LoadFavourCallback all check
	 * it for null first.
	 */
	BBs_Topic_Detils_Info.MessageBBs_Topic				topic;

	String  topicId;
	private String  showInput;

	MarkImageView		  authorImage;
	TextView					   authorName;
	TextView					   timeText;
	TextView					   topicNameText;
	TextView					   viewCountText;
	TextView					   replyCountText;
	TextView					   likeText;
	TextView					   titleText;
	TopicTextView				   contentText;
	MyGridView		 imageGrid;
	TextView					   likeNamesText;
	TextView					   dividerText;
	LinearLayout			replyLayout;
	EditText						replyEdit;
	private Button				 sendButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_topic_bbs);
		activity = this;
		topicId = getIntent().getStringExtra("topicID");
		showInput=getIntent().getStringExtra("isShowInput");
		currentUser = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getUserInfoHekeda();
		initViews();
		loadData();
		setListeners();
	}

	private void initViews() {
		titleView = findViewAs(R.id.tv_titleView);
		titleView.setTitle("查看");
		titleView.getRightLayout().setVisibility(View.VISIBLE);
		titleView.getRightImage().setVisibility(View.VISIBLE);

		// Reuses the layout of the newer screen: it shows details_body and hides the xflash_list_h
		// list that the newer screen uses.
		findViewAs(R.id.details_body).setVisibility(View.VISIBLE);
		findViewAs(R.id.xflash_list_h).setVisibility(View.GONE);
		replyListView = findViewAs(R.id.listview);
		// No header view is passed, because the topic is drawn in the fixed body rather than as a
		// list header.
		topicAdapter = new TopicAdapter(activity, topicId, null, listener);
		replyListView.setAdapter(topicAdapter);
		authorImage = findViewAs(R.id.bbs_author_img);
		authorName = findViewAs(R.id.tv_authorname);
		timeText = findViewAs(R.id.time1);
		topicNameText = findViewAs(R.id.bbs_name);
		viewCountText = findViewAs(R.id.look_bbs_num);
		replyCountText = findViewAs(R.id.pinglunNumber);
		likeText = findViewAs(R.id.zanBbs);
		imageGrid = findViewAs(R.id.myGridView);
		titleText = findViewAs(R.id.tv_contex_title);
		contentText = findViewAs(R.id.tv_content);
		// Limits the topic text to six lines in this layout.
		contentText.setMaxLines(6);
		contentText.setHighlightEnabled(false);
		likeNamesText = findViewAs(R.id.tv_zanname);
		replyLayout = findViewAs(R.id.reply_layout);

		replyEdit = findViewAs(R.id.bbs_note_post_edit);
		sendButton = findViewAs(R.id.btnSendContent);

		if ("1".equals(showInput)) {
			replyEdit.setFocusable(true);
			replyEdit.setFocusableInTouchMode(true);
		} else {
			replyLayout.setFocusable(true);
			replyLayout.setFocusableInTouchMode(true);
		}

		authorImage.setOnClickListener(this);
		authorName.setOnClickListener(this);
		topicNameText.setOnClickListener(this);
		replyCountText.setOnClickListener(this);
		likeText.setOnClickListener(this);
		replyEdit.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	/**
	 * A field initializer runs before onCreate whatever its place in the source, so listener is
	 * set by the time initViews passes it to the adapter.
	 */
	TopicAdapter.OnItemActionListener listener = new DetailsItemListener();
	private class DetailsItemListener implements TopicAdapter.OnItemActionListener {
		@Override
		public void onActionCallBack(int position, int actionId, View itemView) {
			// Like sends option "2" and cancel sends "1". The reply id is read from the adapter's
			// rows at the reported position.
			switch (actionId) {
				case TopicAdapter.ACTION_REPLY_LIKE:
					saveReplyOption("2", topicAdapter.getRows().get(position).getHTPLID(), position);
					break;
				case TopicAdapter.ACTION_REPLY_CANCEL:
					saveReplyOption("1", topicAdapter.getRows().get(position).getHTPLID(), position);
					break;
				case TopicAdapter.ACTION_REPLY_DELETE:
					showDeleteReplyDialog(position);
					break;
			}
		}
	}

	/**
	 * Posts the operation type as czlx and the reply id as htplid. The callback updates that row
	 * once the server accepts.
	 */
	final void saveReplyOption(final String option, String replyId, final int position) {
		Map<String, String> params = new HashMap<>();
		params.put("czlx", option);
		params.put("htplid", replyId);
		HttpClient.request("http://campus.example/rrt-quanzi/replyOpt/save", params, new ReplyOptionCallback(option, position));
	}

	/**
	 * Holds the option and position of one request. On success, a like ("2") sets the row's
	 * ZANFLAG to "1" and anything else sets "2", then likes are reloaded.
	 */
	private class ReplyOptionCallback extends RequestCallback<SaveReplyOptionInfo> {
		private String option;
		private int position;

		ReplyOptionCallback(String option, int position) {
			super(activity,true);
			this.option = option;
			this.position = position;
		}

		@Override
		public void onSuccess(SaveReplyOptionInfo result) {
			if ("2".equals(option))
				topicAdapter.getRows().get(position).setZANFLAG("1");
			else
				topicAdapter.getRows().get(position).setZANFLAG("2");
			loadFavour();
		}

	}

	/**
	 * All three requests are sent at once. Because nothing chains them, a reply or like answer can
	 * land before topic is set.
	 */
	private void loadData() {
		loadTopicDetail();
		loadReplies();
		loadFavour();
	}

	/**
	 * Reloads the like list. Its callback updates only topic's ZAN marker and does not change any
	 * view text.
	 */
	private void loadFavour() {
		HttpClient.request("http://campus.example/rrt-quanzi/topic/get/" + topicId + "/favour", null,
				new LoadFavourCallback());
	}

	private class LoadFavourCallback extends RequestCallback<BBs_Topic_Zan_Info> {
		LoadFavourCallback() {
			super(activity,false);
		}

		@Override
		public void onSuccess(BBs_Topic_Zan_Info result) {
			// result.getMessage() must be non-null. An answer that comes before the detail's is
			// dropped, as the detail callback sets ZAN itself.
			if (result != null && topic != null) {
				List<BBs_Topic_Zan_Info.MessageTopic_Zan> likeList = result.getMessage();
				int likeCount = likeList.size();
				StringBuilder builder = new StringBuilder();
				boolean ownLike = false;
				// ownLike becomes true if any liker's username matches the signed-in user, even
				// when that user is not the last in the list.
				for (int i=0; i<likeCount; i++) {
					builder.append(likeList.get(i).getREALNAME());
					if (i < likeCount-1)
						builder.append(",");
					ownLike |= currentUser.getMessage().getUsername().equals(likeList.get(i).getUSERNAME());
				}
				if (ownLike) {
					// A single space marks the signed-in user's own like. onClick calls addFavour
					// only while ZAN is null.
					topic.setZAN(" ");
				} else {
					topic.setZAN(null);
				}
			}
		}
	}

	/**
	 * Sends only the topic id and tllx "1", with no page or rows parameters, and the whole answer
	 * is handed to the adapter.
	 */
	final void loadReplies() {
		Map<String, String> params = new HashMap<>();
		params.put("htid", topicId);
		params.put("tllx", "1");
		HttpClient.request("http://campus.example/rrt-quanzi/reply/get", params, new LoadRepliesCallback());
	}

	private class LoadRepliesCallback extends ListRequestCallback<BBs_Topic_Reply_Info> {
		LoadRepliesCallback() {
			super(activity, false);
		}

		@Override
		public void onSuccess(BBs_Topic_Reply_Info result) {
			topicAdapter.updateInfo(result);
		}

		/**
		 * Left empty because this list has no pull-to-load to turn off.
		 */
		@Override
		public void onAnymore(BBs_Topic_Reply_Info result) {
		}
	}

	/**
	 * Only the two buttons can close this dialog. The index is captured for the delete listener.
	 */
	private void showDeleteReplyDialog(final int index) {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setMessage("确定要删除吗？");
		dialog.setNegativeButton("取消", new CancelReplyDeleteListener(dialog));
		dialog.setPositiveButton("删除", new ConfirmReplyDeleteListener(index, dialog));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private class ConfirmReplyDeleteListener implements OnClickListener {
		private ConfirmDialog dialog;
		private int index;

		private ConfirmReplyDeleteListener(int index, ConfirmDialog dialog) {
			this.index = index;
			this.dialog = dialog;
		}

		/**
		 * Dismisses first, then reads the reply id at the captured index. On success the same
		 * index is removed from the adapter's rows, the list redraws and likes reload.
		 */
		public void onClick(View v) {
			dialog.dismiss();
			Map<String, String> params = new HashMap<String, String>();
			String replyId = topicAdapter.getRows().get(index).getHTPLID();
			HttpClient.requestDelete("http://campus.example/rrt-quanzi/reply/save"+"/"+replyId, params,
					new RequestCallback<ReplyResponseInfo>(activity,true) {
						@Override
						public void onSuccess(ReplyResponseInfo result) {
							topicAdapter.getRows().remove(index);
							topicAdapter.update(topicAdapter.getRows());
							loadFavour();
						}
					});
		}
	}

	private class CancelReplyDeleteListener implements OnClickListener {
		private ConfirmDialog dialog;

		private CancelReplyDeleteListener(ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/**
	 * Fills the fixed body from the detail response. Unlike the newer screen it does not start
	 * loading replies, because loadData already sent that request.
	 */
	private void loadTopicDetail() {
		HttpClient.request("http://campus.example/rrt-quanzi/topic/detail/" + topicId, null,
				new RequestCallback<BBs_Topic_Detils_Info>() {
					@Override
					public void onSuccess(BBs_Topic_Detils_Info result) {
						detailInfo = result;
						topic = detailInfo.getMessage();
						authorImage.setImageURL(topic.getAVATAR());
						authorName.setText("" + topic.getREALNAME());
						topicNameText.setText("("+topic.getTTOLI()+")");
						// showMark gets true for GRADE "0" or "3", or when the signed-in user
						// wrote the topic.
						boolean canView = "0".equals(topic.getGRADE()) || "3".equals(topic.getGRADE())
								|| topic.getUSERNAME().equals(currentUser.getMessage().getUsername());
						authorImage.showMark(canView);
						timeText.setText(topic.getRELEASEATSHOW());
						viewCountText.setText(topic.getFM());
						replyCountText.setText(String.valueOf(topic.getLLS()));
						likeText.setText(topic.getZANS());
						titleText.setText(topic.getHTTLE());
						contentText.setText(topic.getCONTENT());
						boolean ownLike = false;
						// Names from getUserInfo are shown only when the server's ZAN is
						// non-empty. Each name gets a trailing comma, so A and B read "A,B,".
						if (!TextUtils.isEmpty(topic.getZAN())) {
							List<BBs_Topic_Zan_Info.MessageTopic_Zan> likeList = result.getUserInfo();
							StringBuilder builder = new StringBuilder();
							for (BBs_Topic_Zan_Info.MessageTopic_Zan user : likeList) {
								builder.append(user.getREALNAME() + ",");
								ownLike |= currentUser.getMessage().getUsername().equals(user.getUSERNAME());
							}
							likeNamesText.setText(builder.toString());
						}
						// From here on ZAN marks only the signed-in user's own like, as LoadFavourCallback sets it.
						topic.setZAN(ownLike ? " " : null);
						// With no photos the grid stays without an adapter.
						List<String> imageList = topic.getRelaPhotos();
						if (imageList != null && !imageList.isEmpty()) {
							final int imageCount = imageList.size();
							imageGrid.setAdapter(new ArrayAdapter<String>(activity, imageList) {
								@Override
								protected View getItemView(int position, String url, View convertView, ViewGroup parent) {
									convertView = View.inflate(activity, R.layout.bbs_list_hekeda_item_gridview, null);
									MarkImageView imageView = (MarkImageView) convertView.findViewById(R.id.image_from_gridview);
									if (!TextUtils.isEmpty(url)) {
										imageView.setImageURL(PhotoUrlUtils.transformPhotoUrl(url));
									}
									return convertView;
								}
							});
							// The grid is 86% of screen width for three or more images, and a
							// third of that per image below three. One image on a 1080 px screen
							// gives (int)(1080*0.86/3) = 309 px.
							LayoutParams params = imageGrid.getLayoutParams();
							if (imageCount < 3)
								params.width = (int)(Constants.getScreenWidth() * 0.86 * imageCount / 3);
							else
								params.width = (int)(Constants.getScreenWidth() * 0.86);
							imageGrid.setLayoutParams(params);
						}
					}
				});
	}

	/**
	 * Unlike the newer screen, tapping a reply row is also handled here, through
	 * DetailsReplyListItemClickListener.
	 */
	private void setListeners() {
		titleView.getBackButton().setOnClickListener(new DetailsBackClickListener());
		titleView.getRightLayout().setOnClickListener(new DetailsTitleRightClickListener());
		imageGrid.setOnItemClickListener(new DetailsImageGridItemClickListener());
		replyListView.setOnItemClickListener(new DetailsReplyListItemClickListener());
	}

	/**
	 * Posts the topic id to like it. Success reloads likes, which sets ZAN to the space marker so
	 * that further taps on the like count are ignored.
	 */
	private void addFavour() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("htid", topicId);
		HttpClient.request("http://campus.example/rrt-quanzi/topic/addFavour", params, new DetailsAddFavourCallback());
	}

	private class DetailsAddFavourCallback extends RequestCallback<BaseResponseInfo> {
		DetailsAddFavourCallback() {
			super(activity, true);
		}

		@Override
		public void onSuccess(BaseResponseInfo result) {
			loadFavour();
		}
	}

	final void deleteTopic() {
		HttpClient.requestDelete("http://campus.example/rrt-quanzi/topic/" + topicId + "/remove", null,
				new DetailsDeleteTopicCallback());
	}

	/**
	 * On a successful DELETE it broadcasts the action with topicID and closes the screen.
	 */
	private class DetailsDeleteTopicCallback extends RequestCallback<BaseResponseInfo> {
		DetailsDeleteTopicCallback () {
			super(activity,false);
		}

		@Override
		public void onSuccess(BaseResponseInfo result) {
			Intent intent = new Intent();
			intent.putExtra("topicID", topicId);
			intent.setAction(DELETE_TOPIC_ACTION);
			activity.sendBroadcast(intent);
			activity.finish();
		}
	}

	/**
	 * Whitespace-only input is trimmed to empty, and then nothing is sent and no message is shown.
	 */
	private void sendReply() {
		String content = replyEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			Map<String, String> params = new HashMap<>();
			params.put("content", content);
			params.put("htid", topicId);
			HttpClient.request("http://campus.example/rrt-quanzi/reply/save", params, new DetailsSendReplyCallback());
		}
	}

	/**
	 * Clears the box and its hint, then reloads the whole reply list so the new reply shows. The
	 * keyboard is left as it is.
	 */
	private class DetailsSendReplyCallback extends RequestCallback<BaseResponseInfo> {
		DetailsSendReplyCallback() {
			super(activity, true);
		}

		@Override
		public void onSuccess(BaseResponseInfo result) {
			replyEdit.setText("");
			replyEdit.setHint("");
			loadReplies();
		}
	}

	final void showDeleteTopicDialog() {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setMessage("您确定要删除吗？");
		dialog.setNegativeButton("取消", new DetailsCancelTopicDeleteListener(dialog));
		dialog.setPositiveButton("删除", new DetailsConfirmTopicDeleteListener(dialog));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Broadcasts "postTopic" before closing. onBackPressed does the same for the hardware back
	 * key.
	 */
	private class DetailsBackClickListener implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction("postTopic");
			activity.sendBroadcast(intent);
			activity.finish();
		}
	}

	private class DetailsConfirmTopicDeleteListener implements OnClickListener {
		private ConfirmDialog dialog;

		private DetailsConfirmTopicDeleteListener(ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		public void onClick(View v) {
			dialog.dismiss();
			deleteTopic();
		}
	}

	private class DetailsCancelTopicDeleteListener implements OnClickListener {
		private ConfirmDialog dialog;

		private DetailsCancelTopicDeleteListener(ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/**
	 * Acts only after topic has loaded. The owner is offered deletion. For other users, TTOLI "3"
	 * does nothing, and otherwise the report screen opens with TYPE from HTPLX, then HTPLXTWO,
	 * then an empty string.
	 */
	private class DetailsTitleRightClickListener implements OnClickListener {
		public void onClick(View v) {
			if (topic == null)
				return;
			if (currentUser.getMessage().getUsername().equals(topic.getUSERNAME())) {
				showDeleteTopicDialog();
			} else {
				if ("3".equals(topic.getTTOLI())) {
				} else {
					Intent intent = new Intent(activity, BBs_Report_Topic_Activity.class);
					String htplx = topic.getHTPLX();
					String htplxTwo = topic.getHTPLXTWO();
					if (!TextUtils.isEmpty(htplx)) {
						intent.putExtra("TYPE", htplx);
					} else {
						if (!TextUtils.isEmpty(htplxTwo)) {
							intent.putExtra("TYPE", htplxTwo);
						} else {
							intent.putExtra("TYPE", "");
						}
					}
					intent.putExtra("TOPIC_ID", topicId);
					activity.startActivity(intent);
				}
			}
		}
	}

	private class DetailsImageGridItemClickListener implements OnItemClickListener {
		/**
		 * The grid gets items only inside the detail callback after topic is assigned, so topic is
		 * set when a cell can be tapped.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(activity, ImageViewPagerActivity.class);
			intent.putStringArrayListExtra("imageList", topic.getRelaPhotos());
			intent.putExtra("location", position);
			activity.startActivity(intent);
		}
	}

	private class DetailsReplyListItemClickListener implements OnItemClickListener {
		/**
		 * No header is added to this list, so position is the row index. Only the signed-in user's
		 * own replies open the delete dialog.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (currentUser.getMessage().getUsername().equals(topicAdapter.getRows().get(position).getUSERNAME())) {
				showDeleteReplyDialog(position);
			}
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setAction("postTopic");
		activity.sendBroadcast(intent);
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		// The author and like cases do nothing until topic has loaded. This version does not show
		// the keyboard on a tap of the reply count.
		switch (v.getId()) {
			case R.id.bbs_author_img:
			case R.id.tv_authorname:
				if (topic == null)
					break;
				Intent intent = new Intent(activity, BBs_User_Details_Activity.class);
				intent.putExtra("username", topic.getUSERNAME());
				activity.startActivity(intent);
				break;
			case R.id.pinglunNumber:
				replyEdit.setFocusable(true);
				replyEdit.setFocusableInTouchMode(true);
				break;
			// A like is sent only when topic is loaded and ZAN is null, meaning no like by this
			// user has been seen.
			case R.id.zanBbs:
				if (topic != null && topic.getZAN() == null)
					addFavour();
				break;
			case R.id.btnSendContent:
				sendReply();
				break;
			default:
				break;
		}
	}
}
