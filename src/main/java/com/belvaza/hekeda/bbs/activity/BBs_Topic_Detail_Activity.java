/*
 * Shows one forum topic, with its replies in a pull-to-load list. onCreate reads the topicID and
 * isShowInput extras and builds the header view. It then starts a chain of requests:
 * loadTopicDetail fills the header and calls loadReplies, and each successful reply page calls
 * loadFavour to redraw the like names. Reply pages build up in the shared replyInfo rows, steered
 * by page and loadMode, and stopListLoading reads loadMode to end the right spinner. Likes,
 * replies and deletes go to the server and then reload replies or likes. A deleted topic is
 * broadcast with DELETE_TOPIC_ACTION before the screen finishes.
 */
package com.belvaza.hekeda.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.common.view.XListView;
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
import com.belvaza.ui.widget.TitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题详情页
 */
public class BBs_Topic_Detail_Activity extends BaseActivity implements OnClickListener {

	/**
	 * Values for loadMode. stopListLoading uses them to choose between stopRefresh and
	 * stopLoadMore.
	 */
	private final static int		MODE_REFRESH  = 0;
	private final static int		MODE_LOAD_MORE = 1;
	
	/**
	 * Broadcast by deleteTopic with a topicID extra. BBs_User_Details_Activity listens for this
	 * action and decrements its topicCount.
	 */
	public final static String		DELETE_TOPIC_ACTION = "deleteTopic";

	BBs_Topic_Detail_Activity activity;
	TitleView			   	 titleView;
	XListView				 listView;
	TopicAdapter			 topicAdapter;
	/**
	 * Holds every reply loaded so far, across pages. Positions reported by TopicAdapter are used
	 * as indexes into getRows() to find the reply to like, cancel or delete.
	 */
	BBs_Topic_Reply_Info	 replyInfo = new BBs_Topic_Reply_Info();
	/**
	 * The whole response of the last successful detail request. topic is taken from its message.
	 */
	BBs_Topic_Detils_Info	detailInfo;
	/**
	 * Null until loadTopicDetail succeeds. The title right button and onClick check for null, but
	 * loadFavour and the image grid listener dereference it directly.
	 */
	BBs_Topic_Detils_Info.MessageBBs_Topic		 topic;
	Login_User_Info_Hekeda   currentUser;
	View					 headerView;

	/**
	 * Read from the topicID extra. Every request URL or htid parameter is built from it.
	 */
	String topicId;
	String sortOrder;
	private String showInput;
	/**
	 * page starts at 1 and is sent with pageSize as the rows parameter, so page 2 asks for replies
	 * 21 to 40.
	 */
	int    page = 1;
	int    pageSize = 20;
	int    	 	 loadMode;
	int 		 totalCount;
	int 		 loadedCount;

	MarkImageView		authorImage;
	TextView			 authorName;
	TextView			 timeText;
	TextView			 topicNameText;
	TextView			 viewCountText;
	TextView			 replyCountText;
	TextView			 likeText;
	TextView			 titleText;
	TopicTextView		contentText;
	MyGridView		 imageGrid;
	TextView			 likeNamesText;
	TextView			 likeIconText;
	private TextView			 dividerText;
	LinearLayout		 replyLayout;
	EditText			 replyEdit;
	private Button			   sendButton;

	/**
	 * initViews must run before loadData, because the detail callback writes into the header views
	 * that initViews looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_topic_bbs);
		activity = this;
		topicId = getIntent().getStringExtra("topicID");
		showInput = getIntent().getStringExtra("isShowInput");
		currentUser = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class).getUserInfoHekeda();
		initViews();
		loadData();
		initListeners();
	}

	/**
	 * Assigned in a field initializer, which runs before onCreate, so initViews can hand it to
	 * TopicAdapter.
	 */
	TopicAdapter.OnItemActionListener listener = new ReplyItemListener();
	private class ReplyItemListener implements TopicAdapter.OnItemActionListener {
		@Override
		public void onActionCallBack(int position, int actionId, View itemView) {
			// ACTION_REPLY_LIKE sends option "2" and ACTION_REPLY_CANCEL sends "1".
			// ReplyOptionCallback turns these into ZANFLAG "1" and "2" on the row once the server
			// accepts.
			switch (actionId) {
				case TopicAdapter.ACTION_REPLY_LIKE:
					saveReplyOption("2", replyInfo.getRows().get(position).getHTPLID(), position);
					break;
				case TopicAdapter.ACTION_REPLY_CANCEL:
					saveReplyOption("1", replyInfo.getRows().get(position).getHTPLID(), position);
					break;
				case TopicAdapter.ACTION_REPLY_DELETE:
					showDeleteReplyDialog(position);
					break;
			}
		}
	}

	/**
	 * 评论点击操作的操作
	 *
	 * @param option 操作类型
	 * @param replyId 评论id
	 * @param position 评论点击对应的item
	 */
	final void saveReplyOption(final String option, String replyId, final int position) {
		// czlx carries the option code and htplid the reply id. The callback keeps option and
		// position so that it can update the matching row after success.
		Map<String, String> params = new HashMap<>();
		params.put("czlx", option);
		params.put("htplid", replyId);
		HttpClient.request("http://campus.example/rrt-quanzi/replyOpt/save", params, new ReplyOptionCallback(option, position));
	}

	/**
	 * The list item layout is inflated as a header, so the topic scrolls together with its
	 * replies. Both pull gestures start disabled, and loadReplies turns on pull-to-load after its
	 * first successful page.
	 */
	private void initViews() {
		titleView = findViewAs(R.id.tv_titleView);
		titleView.setTitle("查看");
		titleView.getRightLayout().setVisibility(View.VISIBLE);
		titleView.getRightImage().setVisibility(View.VISIBLE);

		headerView = View.inflate(activity, R.layout.bbs_list_hekeda_item, null);
		authorImage = (MarkImageView) headerView.findViewById(R.id.bbs_author_img);
		authorName = (TextView) headerView.findViewById(R.id.tv_authorname);
		timeText = (TextView) headerView.findViewById(R.id.time1);
		topicNameText = (TextView) headerView.findViewById(R.id.bbs_name);
		viewCountText = (TextView) headerView.findViewById(R.id.look_bbs_num);
		replyCountText = (TextView) headerView.findViewById(R.id.pinglunNumber);
		likeText = (TextView) headerView.findViewById(R.id.zanBbs);
		imageGrid = (MyGridView) headerView.findViewById(R.id.myGridView);
		titleText = (TextView) headerView.findViewById(R.id.tv_contex_title);
		contentText = (TopicTextView) headerView.findViewById(R.id.tv_content);
		// A high line limit lets the header show the full topic text, where the shared item layout
		// is used for list entries.
		contentText.setMaxLines(1000);
		contentText.setHighlightEnabled(false);
		likeNamesText = (TextView) headerView.findViewById(R.id.tv_zanname);
		likeIconText = (TextView) headerView.findViewById(R.id.tv_zanimg);
		dividerText = (TextView) headerView.findViewById(R.id.tv_xian);
		dividerText.setVisibility(View.VISIBLE);
		replyLayout = findViewAs(R.id.reply_layout);

		replyEdit = findViewAs(R.id.bbs_note_post_edit);
		sendButton = findViewAs(R.id.btnSendContent);
		// With isShowInput "1" the reply box itself can take focus. Otherwise focusability goes to
		// the surrounding reply_layout instead.
		if ("1".equals(showInput)) {
			replyEdit.setFocusable(true);
			replyEdit.setFocusableInTouchMode(true);
		} else {
			replyLayout.setFocusable(true);
			replyLayout.setFocusableInTouchMode(true);
		}

		listView = findViewAs(R.id.xflash_list_h);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setRefreshListener(new ReplyRefreshListener());
		// The adapter gets the same header view and the reply action listener, so reply buttons
		// route back into ReplyItemListener.
		topicAdapter = new TopicAdapter(activity, topicId, headerView, listener);
		listView.addHeaderView(headerView);
		listView.setAdapter(topicAdapter);

		authorImage.setOnClickListener(this);
		authorName.setOnClickListener(this);
		topicNameText.setOnClickListener(this);
		replyCountText.setOnClickListener(this);
		likeText.setOnClickListener(this);
		replyEdit.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		loadTopicDetail();
	}

	/**
	 * Reloads who liked the topic. It joins their real names into one string, sets ZAN to the
	 * space marker when the signed-in user is among them, and pushes both to the adapter. It runs
	 * after each reply page, reply like or cancel, reply delete and addFavour.
	 */
	final void loadFavour() {
		HttpClient.request("http://campus.example/rrt-quanzi/topic/get/" + topicId + "/favour", null,
				new RequestCallback<BBs_Topic_Zan_Info>() {
					@Override
					public void onSuccess(BBs_Topic_Zan_Info result) {
						if (result != null) {
							List<BBs_Topic_Zan_Info.MessageTopic_Zan> likeList = result.getMessage();
							int likeCount = likeList.size();
							StringBuilder builder = new StringBuilder();
							// A single space marks the signed-in user's own like. It is non-empty
							// for TextUtils.isEmpty and non-null for the onClick check. A null ZAN
							// is what lets a tap on the like count call addFavour.
							topic.setZAN(null);
							// A comma goes only between names: likers A, B and C give "A,B,C" with
							// no trailing comma.
							for (int i=0; i<likeCount; i++) {
								builder.append(likeList.get(i).getREALNAME());
								if (i < likeCount-1)
									builder.append(",");
								if (currentUser.getMessage().getUsername().equals(likeList.get(i).getUSERNAME()))
									topic.setZAN(" ");
							}
							// An empty like list leaves the builder empty, so an empty string
							// clears the names shown.
							if (builder.length() > 0) {
								topicAdapter.updateLikeNames(builder.toString());
							} else {
								topicAdapter.updateLikeNames("");
							}
							topicAdapter.updateZan(topic.getZAN());
						}
					}
				});
	}

	/**
	 * The dialog cannot be dismissed by back or an outside tap, so it closes only through one of
	 * its two buttons. The index is captured for the delete listener.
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

	/**
	 * Requests one page of replies. The parameters are the topic id, tllx "1", the current page
	 * and the page size.
	 */
	final void loadReplies() {
		Map<String, String> params = new HashMap<>();
		params.put("htid", topicId);
		params.put("tllx", "1");
		params.put("page", page+"");
		params.put("rows", pageSize+"");
		HttpClient.request("http://campus.example/rrt-quanzi/reply/get", params, new ListRequestCallback<BBs_Topic_Reply_Info>() {
			@Override
			public void onSuccess(BBs_Topic_Reply_Info result) {
				stopListLoading();
				// A refresh, or the first load, replaces the rows. Any later page is appended, so
				// page 2's 20 rows follow the first 20.
				if (page == 1)
					replyInfo.getRows().clear();
				replyInfo.getRows().addAll(result.getRows());
				replyInfo.setRemaining(result.getRemaining());
				topicAdapter.update(replyInfo.getRows());
				// Pull-to-load becomes available only after a page has arrived. onAnymore turns it
				// off again.
				listView.setPullLoadEnable(true);
				loadFavour();
			}

			@Override
			public void onAnymore(BBs_Topic_Reply_Info result) {
				listView.setPullLoadEnable(false);
			}

			@Override
			public void onFailure(String message) {
				super.onFailure(message);
				// A failed page stops the spinner and is asked for again by the next load-more.
				stopListLoading();
				if (page > 1)
					page--;
			}
		});
	}

	/**
	 * loadMode starts at 0 (MODE_REFRESH), so the first reply load ends with stopRefresh even
	 * though no refresh gesture started it.
	 */
	final void stopListLoading() {
		if (loadMode == MODE_REFRESH) {
			listView.stopRefresh();
		} else if (loadMode == MODE_LOAD_MORE) {
			listView.stopLoadMore();
		}
	}

	/**
	 * Fetches the topic and fills the header from it, then chains loadReplies so that replies are
	 * asked for only after the detail succeeds. showMark is given true for GRADE "0" or "3", or
	 * when the topic belongs to the signed-in user.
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
						boolean canView = "0".equals(topic.getGRADE()) || "3".equals(topic.getGRADE())
						|| topic.getUSERNAME().equals(currentUser.getMessage().getUsername());
						authorImage.showMark(canView);
						timeText.setText(topic.getRELEASEATSHOW());
						topicNameText.setText("("+topic.getTTOLI()+")");
						viewCountText.setText(topic.getFM());
						replyCountText.setText(String.valueOf(topic.getLLS()));
						likeText.setText(topic.getZANS());
						titleText.setText(topic.getHTTLE());
						contentText.setText(topic.getCONTENT());
						boolean ownLike = false;
						// Like names from getUserInfo are built only when the server's ZAN is
						// non-empty. Each name is followed by a comma, so A and B give "A,B,".
						if (!TextUtils.isEmpty(topic.getZAN())) {
							List<BBs_Topic_Zan_Info.MessageTopic_Zan> likeList = result.getUserInfo();
							StringBuilder builder = new StringBuilder();
							for (BBs_Topic_Zan_Info.MessageTopic_Zan user : likeList) {
								builder.append(user.getREALNAME() + ",");
								ownLike |= currentUser.getMessage().getUsername().equals(user.getUSERNAME());
							}
							likeNamesText.setText(builder.toString());
						}
						// From here on ZAN marks only the signed-in user's own like, as loadFavour sets it.
						topic.setZAN(ownLike ? " " : null);
						// With no photos the grid gets no adapter and so shows nothing.
						List<String> imageList = topic.getRelaPhotos();
						if (imageList != null && !imageList.isEmpty()) {
							final int imageCount = imageList.size();
							imageGrid.setAdapter(new ArrayAdapter<String>(activity, imageList) {
								@Override
								protected View getItemView(int position, String url, View convertView, ViewGroup parent) {
									// Each cell inflates a new view and does not reuse
									// convertView. A blank URL leaves the image unset.
									convertView = View.inflate(activity, R.layout.bbs_list_hekeda_item_gridview, null);
									MarkImageView imageView = (MarkImageView) convertView.findViewById(R.id.image_from_gridview);
									if (!TextUtils.isEmpty(url)) {
										imageView.setImageURL(PhotoUrlUtils.transformPhotoUrl(url));
									}
									return convertView;
								}
							});
							// Grid width is 86% of the screen, scaled by count below three. On a
							// 1080 px screen, 2 images give (int)(1080*0.86*2/3) = 619 px, and 3
							// or more give 928 px.
							LayoutParams params = imageGrid.getLayoutParams();
							if (imageCount < 3)
								params.width = (int)(Constants.getScreenWidth() * 0.86 * imageCount / 3);
							else
								params.width = (int)(Constants.getScreenWidth() * 0.86);
							imageGrid.setLayoutParams(params);
						}
						loadReplies();
					}
				});
	}

	private void initListeners() {
		titleView.getBackButton().setOnClickListener(new TitleLeftClickListener());
		titleView.getRightLayout().setOnClickListener(new TitleRightClickListener());
		imageGrid.setOnItemClickListener(new ImageGridItemClickListener());
	}

	/**
	 * Posts the topic id to like it. Success reloads the like list, which sets ZAN to the space
	 * marker so that onClick stops further likes.
	 */
	private void addFavour() {
		Map<String, String> params = new HashMap<>();
		params.put("htid", topicId);
		HttpClient.request("http://campus.example/rrt-quanzi/topic/addFavour", params, new RequestCallback<BaseResponseInfo>() {
			@Override
			public void onSuccess(BaseResponseInfo result) {
				loadFavour();
			}
		});
	}

	/**
	 * Sends a DELETE for the topic. Only on success does it broadcast DELETE_TOPIC_ACTION with the
	 * id and close the screen.
	 */
	final void deleteTopic() {
		HttpClient.requestDelete("http://campus.example/rrt-quanzi/topic/" + topicId + "/remove", null,
				new RequestCallback<BaseResponseInfo>() {
					@Override
					public void onSuccess(BaseResponseInfo result) {
						Intent intent = new Intent();
						intent.putExtra("topicID", topicId);
						intent.setAction(DELETE_TOPIC_ACTION);
						activity.sendBroadcast(intent);
						activity.finish();
					}
				});
	}

	/**
	 * Trims the reply before sending, so whitespace-only text counts as empty and only shows a
	 * toast.
	 */
	private void sendReply() {
		String content = replyEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			Map<String, String> params = new HashMap<>();
			params.put("content", content);
			params.put("htid", topicId);
			HttpClient.request("http://campus.example/rrt-quanzi/reply/save", params, new RequestCallback<BaseResponseInfo>() {
				@Override
				public void onSuccess(BaseResponseInfo result) {
					replyEdit.setText("");
					replyEdit.setHint("");
					hideKeyboard();
					page = 1;
					loadMode = MODE_REFRESH;
					loadReplies();
				}
			});
		}else{
			Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
		}
	}

	final void showDeleteTopicDialog() {
		ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setMessage("您确定要删除吗？");
		dialog.setNegativeButton("取消", new CancelTopicDeleteListener(dialog));
		dialog.setPositiveButton("删除", new ConfirmTopicDeleteListener(dialog));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Show keyboard
	 */
	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void hideKeyboard() {
		// Hides the keyboard using the reply box's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
	}

	/**
	 * The title back button broadcasts "postTopic" before finishing. The hardware back key in
	 * onBackPressed only finishes.
	 */
	private class TitleLeftClickListener implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction("postTopic");
			activity.sendBroadcast(intent);
			activity.finish();
		}
	}

	/**
	 * Nothing happens until topic has loaded. The topic's owner gets the delete dialog. For
	 * others, TTOLI "3" does nothing, and anything else opens the report screen with TYPE taken
	 * from HTPLX, else HTPLXTWO, else an empty string.
	 */
	private class TitleRightClickListener implements OnClickListener {
		public void onClick(View v) {
			if (topic == null)
				return;
			//			删除帖子
			if (currentUser.getMessage().getUsername().equals(topic.getUSERNAME())) {
				showDeleteTopicDialog();
			} else { // 针对类型进行判断。是否举报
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

	private class ImageGridItemClickListener implements OnItemClickListener {
		/**
		 * The grid has items only after the detail callback has set its adapter, which happens
		 * after topic is assigned.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(activity, ImageViewPagerActivity.class);
			// position indexes the same list the grid shows.
			intent.putStringArrayListExtra("imageList", topic.getRelaPhotos());
			intent.putExtra("location", position);
			activity.startActivity(intent);
		}
	}

	private class ConfirmTopicDeleteListener implements OnClickListener {
		private ConfirmDialog dialog;

		private ConfirmTopicDeleteListener(ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		public void onClick(View v) {
			dialog.dismiss();
			deleteTopic();
		}
	}

	private class CancelTopicDeleteListener implements OnClickListener {
		private ConfirmDialog dialog;

		private CancelTopicDeleteListener(ConfirmDialog dialog) {
			this.dialog = dialog;
		}

		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	private class ConfirmReplyDeleteListener implements OnClickListener {
		private ConfirmDialog dialog;
		private int index;

		private ConfirmReplyDeleteListener(int index, ConfirmDialog dialog) {
			this.index = index;
			this.dialog = dialog;
		}

		/**
		 * The reply id is read when the user confirms, using the captured index. Success removes
		 * that row, redraws the list and reloads likes, and the DELETE goes to the reply/save path
		 * with the id appended.
		 */
		public void onClick(View v) {
			dialog.dismiss();
			Map<String, String> params = new HashMap<>();
			String replyId = replyInfo.getRows().get(index).getHTPLID();
			HttpClient.requestDelete("http://campus.example/rrt-quanzi/reply/save"+"/"+replyId, params,
					new RequestCallback<ReplyResponseInfo>(activity,true) {
						@Override
						public void onSuccess(ReplyResponseInfo result) {
							replyInfo.getRows().remove(index);
							topicAdapter.update(replyInfo.getRows());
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

	@Override
	public void onBackPressed() {
		activity.finish();
	}

	/**
	 * 上拉加载下一页评论
	 */
	private class ReplyRefreshListener implements XListView.RefreshListener {
		@Override
		public void onRefresh() {
			page = 1;
			loadMode = MODE_REFRESH;
			loadReplies();
		}

		@Override
		public void onLoadMore() {
			page++;
			loadMode = MODE_LOAD_MORE;
			loadReplies();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bbs_author_img:
			case R.id.tv_authorname:
				if (topic == null)
					break;
				Intent intent = new Intent(activity, BBs_User_Details_Activity.class);
				intent.putExtra("username", topic.getUSERNAME());
				activity.startActivity(intent);
				break;
			// Makes the reply box focusable and toggles the soft keyboard for typing a reply.
			case R.id.pinglunNumber:
				replyEdit.setFocusable(true);
				replyEdit.setFocusableInTouchMode(true);
				showKeyboard();
				break;
			// A like is sent only once topic is loaded and ZAN is null, that is, the user has not
			// liked it yet.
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

	/**
	 * Keeps the option and row position of one like or cancel request. On success it sets ZANFLAG
	 * to "1" after a like ("2") and to "2" after a cancel, then reloads topic likes.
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
				replyInfo.getRows().get(position).setZANFLAG("1");
			else
				replyInfo.getRows().get(position).setZANFLAG("2");
			loadFavour();
		}

	}


}
