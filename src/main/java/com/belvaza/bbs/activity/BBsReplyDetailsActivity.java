/*
 * Shows the sub-replies under one reply of a shared post, loads them from the server a page at a
 * time, and lets the user post a reply, answer someone else's sub-reply, or delete their own. The
 * share and reply ids come from the intent. loadSubReplies sends a page request, and
 * SubReplyListListener merges the result into subReplyItems according to loadMode, which callers
 * set before loading. An item click sets replySubId to choose what the next post answers, and
 * resetInput clears it.
 */
package com.belvaza.bbs.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotra.MobileCampus.haust.R;
import com.beldatix.common.view.XListView;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.beldatix.remote.RemoteCallbackHandler;
import com.belvaza.hekeda.dialog.ConfirmDialog;
import com.belvaza.bbs.widget.BbsReplyDetailsWidget;
import com.belvaza.emoji.ChatEmoji;
import com.belvaza.emoji.EmojiEditText;
import com.belvaza.emoji.FaceRelativeLayout;
import com.belvaza.rest.entities.bbs.BbsReplaySubItemInfo;
import com.belvaza.rest.entities.bbs.BbsSubReplayListRequest;
import com.belvaza.rest.entities.bbs.BbsSubReplayListResult;
import com.belvaza.rest.entities.bbs.DeleteBbsReqData;
import com.belvaza.rest.entities.bbs.ReplyBbsReqData;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.ui.activity.BaseActivity;
import com.belvaza.ui.widget.TitleView;
import com.belvaza.ui.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class BBsReplyDetailsActivity extends BaseActivity implements View.OnClickListener {
    public static final String REPLY_ID_EXTRA = "BUNDLE_KEY_REPLAYID";

    public static final String SHARE_ID_EXTRA = "BUNDLE_KEY_SHAREID";
    private static final int MODE_REFRESH = 1;
    private static final int MODE_LOAD_MORE = 2;

    TitleView titleView;
    /**
     * Page numbers start at 1; a refresh sets this back to 1.
     */
    int currentPage = 1;
    /**
     * Page size sent to the server, also used to judge a full page: a full page of rows turns
     * load-more on.
     */
    private int pageSize = 20;
    XListView listView;
    protected FaceRelativeLayout faceKeyboardLayout;
    TextView emptyView;
    com.belvaza.bbs.adapter.BbsSubReplyAdapter replyAdapter;

    /**
     * Holds one result object per loaded page; onLoadMore advances the page only once it has
     * something in it.
     */
    List<BbsSubReplayListResult> replyList;
    List<BbsReplaySubItemInfo> subReplyItems;
    private Button sendButton;
    protected ImageButton emojiButton;
    EditText contentEdit;

    RemoteAccessor remoteAccessor;

    /**
     * Id of the last row loaded so far, sent only with load-more requests; a refresh sets it to 0.
     */
    long lastId;
    long selectedReplyId;
    private long replyId;
    /**
     * 0 means the next post answers the main reply; otherwise it holds the id of the sub-reply
     * being answered.
     */
    long replySubId;
    long pendingId;
    long userId;

    String draftText;
    String nickname;
    String pendingContent;

    BbsReplyDetailsWidget bottomSheet;
    private LinearLayout backLayout;
    private TextView headerTitle;

    private long shareId;

    {
        // Runs at construction, before onCreate, so the accessor is ready before the first load.
        remoteAccessor = BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class);
    }

    private XListView.RefreshListener refreshListener = new XListView.RefreshListener() {

        @Override
        public void onRefresh() {
            // A refresh restarts from page 1 with no last id, and the listener then replaces the
            // list instead of appending.
            loadMode = MODE_REFRESH;
            currentPage = 1;
            lastId = 0;
            loadSubReplies();
        }

        @Override
        public void onLoadMore() {
            loadMode = MODE_LOAD_MORE;
            // The page advances only after at least one page has arrived; before that, load-more
            // asks for the current page again.
            if (replyList != null && replyList.size() > 0) {
                currentPage += 1;
            }
            loadSubReplies();
        }
    };
    /**
     * Walks the view tree recursively. A touch on a leaf view, while the emoji panel is open,
     * hides the panel and keyboard and consumes the event; otherwise the touch passes through.
     * Touches on the group itself always hide the panel without consuming the event.
     */
    private void hookTouchListeners(ViewGroup layout) {
        if (layout.getChildCount() > 0) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child instanceof ViewGroup) {
                    hookTouchListeners((ViewGroup) child);
                } else {
                    child.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (faceKeyboardLayout.getVisibility() == View.VISIBLE) {
                                faceKeyboardLayout.setVisibility(View.GONE);
                                hideKeyboard();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }
        }
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                faceKeyboardLayout.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * On success, DeleteReplyListener removes the item from the local list without reloading from
     * the server.
     */
    private void deleteReply(final BbsReplaySubItemInfo item) {
        DeleteBbsReqData deleteData = new DeleteBbsReqData();

        deleteData.setType(DeleteBbsReqData.DeleteType.reply);
        deleteData.setShareId(shareId);
        deleteData.setId(item.getId());
        remoteAccessor.request(deleteData.getRequestMethod(), null, deleteData.toJsonString(),
                new DeleteReplyListener(this, item));
    }
    /**
     * A missing extra leaves that id at 0.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra(SHARE_ID_EXTRA)) {
            shareId = getIntent().getLongExtra(SHARE_ID_EXTRA, 0);
        }
        if (getIntent().hasExtra(REPLY_ID_EXTRA)) {
            replyId = getIntent().getLongExtra(REPLY_ID_EXTRA, 0);
        }
    }

    /**
     * Set to MODE_REFRESH or MODE_LOAD_MORE before each load. It starts at 0, which the listener
     * treats as a refresh when stopping the indicator but not when clearing the lists, which are
     * empty at that point anyway.
     */
    int loadMode;
    /**
     * Asynchronous: it only sends the request, and SubReplyListListener later updates the lists,
     * the adapter and the pull settings.
     */
    final void loadSubReplies() {
        if (replyList == null) {
            replyList = new ArrayList<BbsSubReplayListResult>();
        }

        BbsSubReplayListRequest request = new BbsSubReplayListRequest();

        request.setCurrPage(currentPage);

        request.setPageSize(pageSize);

        request.setShareId(shareId);

        request.setReplayId(replyId);

        if (loadMode == MODE_LOAD_MORE) {
            request.setLastId(lastId);
        }
        remoteAccessor.request(request.getRequestMethod(), null, request.toJsonString(),
                new SubReplyListListener(this));
    }

    private void initTitleAndList() {
        titleView=(TitleView) findViewById(R.id.bbs_subply_title);
        titleView.setTitle("回复详情");
        backLayout = (LinearLayout) findViewById(R.id.activity_head_linea_back);
        backLayout.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.bbs_note_post_edit);

        listView = (XListView) findViewById(R.id.xflash_list);
        listView.setBackgroundResource(com.belvaza.zbar.R.color.white);
        emptyView = (TextView) findViewById(R.id.myText);

        // Both pull gestures stay off until the first page arrives, and the success handler turns
        // them on.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        replyAdapter = new com.belvaza.bbs.adapter.BbsSubReplyAdapter(this);

        listView.setAdapter(replyAdapter);

        listView.setRefreshListener(refreshListener);
        subReplyItems = new ArrayList<BbsReplaySubItemInfo>();

        // Needs a LoginUserResult bean registered by login before this screen opens; the stored id
        // tells the user's own sub-replies from other people's.
        userId = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class).getId();
        nickname = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class).getNickname();
        replyAdapter.setOnItemListener(new ReplyItemClickListener(this));

        bottomSheet = (BbsReplyDetailsWidget) findViewById(R.id.bottom_sheet_view);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The peek height is four fifths of the display height, so a 2000 px display gives 1600
        // px.
        bottomSheetBehavior.setPeekHeight(getWindowManager().getDefaultDisplay().getHeight() * 4 / 5);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
    }

    private void initInputBar() {
        sendButton = (Button) findViewById(R.id.btnSendContent);
        sendButton.setOnClickListener(this);
        // Looks up the same view that initTitleAndList assigned, this time cast to EmojiEditText.
        contentEdit = (EmojiEditText) findViewById(R.id.bbs_note_post_edit);

        contentEdit.setHint("发表回复");
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();
        emojiButton = (ImageButton) findViewById(R.id.bottom_emoji_onclick);
        faceKeyboardLayout = (FaceRelativeLayout) findViewById(R.id.layout_keyboard_container);

        // The emoji panel is linked to the input field and to the emoji button as its trigger, and
        // it starts hidden.
        if (contentEdit != null && faceKeyboardLayout != null) {
            faceKeyboardLayout.setInputEditText(contentEdit);
            faceKeyboardLayout.setTriggerView(emojiButton);
            faceKeyboardLayout.setEmojiSelectListener(new FaceInputListener(this));
            faceKeyboardLayout.setVisibility(View.GONE);
        }
    }

    final void resetInput() {
        faceKeyboardLayout.setVisibility(View.GONE);
        hideKeyboard();
        // Setting this back to 0 makes the next post answer the main reply again.
        replySubId = 0;
        contentEdit.setHint("发表回复");
    }

    private void sendReply() {
        ReplyBbsReqData request = new ReplyBbsReqData();

        request.setShareId(shareId);

        request.setReplyId(replyId);

        // Either 0 or the id of the sub-reply chosen in ReplyItemClickListener.
        request.setReplySubId(replySubId);

        request.setContent(contentEdit.getText().toString());

        remoteAccessor.request(request.getRequestMethod(), null, request.toJsonString(),
                new SendReplyListener(this));
    }

    final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is showing.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0); // 强制隐藏键盘
    }

    public boolean dismissKeyboard() {
        InputMethodManager lInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns true only when a keyboard was actually hidden.
        return lInputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }
    @Override
    public void finish() {
        super.finish();

        // Must come after super.finish so the closing animation applies to this exit.
        overridePendingTransition(R.anim.bbs_replydetails_close, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendContent:
                // 发送回复内容，学生互助用户不能回复
                LoginUserResult loginUser = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
                // Users flagged as student circle get a toast instead, and nothing is sent.
                if (loginUser.isStudentCircle()) {
                    ToastHelper.show(this, R.string.isStudentCircle);
                } else {
                    sendReply();
                }
                break;
            case R.id.activity_head_linea_back:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps below must stay in this order: the ids are read before the request that uses
        // them, and the list and adapter exist before the result callback touches them.
        setContentView(R.layout.layout_bbs_subply_detail_coord);

        // 通过Intent读取ShareID和ReplyID参数
        readIntentExtras();

        // 初始化标题和列表
        initTitleAndList();

        // 初始化输入栏
        initInputBar();

        // 加载用户的回复
        loadSubReplies();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back while the emoji panel is open only closes the panel and clears the reply target;
        // otherwise the default handling leaves through finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (faceKeyboardLayout.getVisibility() == View.VISIBLE) {
                faceKeyboardLayout.setVisibility(View.GONE);
                selectedReplyId = 0;
                replySubId = 0;

                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 一页子回复：第一页替换列表，之后追加；满一页时可继续加载
     */
    static class SubReplyListListener implements RemoteCallbackHandler<BbsSubReplayListResult> {
        private final BBsReplyDetailsActivity activity;

        SubReplyListListener(BBsReplyDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(BbsSubReplayListResult result) {
            if (activity.loadMode == MODE_REFRESH) {
                activity.subReplyItems.clear();
                activity.replyList.clear();
            }
            activity.replyList.add(result);
            // Null rows are treated as an empty page.
            List<BbsReplaySubItemInfo> rows = result.getRows() == null
                    ? new ArrayList<BbsReplaySubItemInfo>() : result.getRows();
            activity.subReplyItems.addAll(rows);
            if (!rows.isEmpty()) {
                // An empty page keeps the previous lastId.
                activity.lastId = rows.get(rows.size() - 1).getId();
            }
            activity.replyAdapter.setItems(activity.subReplyItems);
            stopLoading();
            // Load-more stays enabled only after a full page, so 20 rows enable it and 7 rows
            // disable it.
            activity.listView.setPullLoadEnable(rows.size() == activity.pageSize);
            activity.listView.setPullRefreshEnable(true);
            activity.emptyView.setVisibility(activity.subReplyItems.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void failure(String errorCode, String message) {
            // The indicator is stopped before the message is shown, so the list does not stay in a
            // loading state.
            stopLoading();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        private void stopLoading() {
            // Load-more mode stops the footer indicator; any other mode stops the pull-to-refresh
            // header.
            if (activity.loadMode == MODE_LOAD_MORE) {
                activity.listView.stopLoadMore();
            } else {
                activity.listView.stopRefresh();
            }
        }
    }

    /**
     * 发表成功后清空输入并从第一页重新加载
     */
    static class SendReplyListener implements RemoteCallbackHandler<Object> {
        private final BBsReplyDetailsActivity activity;

        SendReplyListener(BBsReplyDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Object result) {
            activity.contentEdit.setText("");
            // Clears the reply target so the next post answers the main reply again.
            activity.resetInput();
            activity.loadMode = MODE_REFRESH;
            activity.currentPage = 1;
            activity.lastId = 0;
            activity.loadSubReplies();
        }

        @Override
        public void failure(String errorCode, String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    static class DeleteReplyListener implements RemoteCallbackHandler<Object> {
        private final BBsReplyDetailsActivity activity;
        private final BbsReplaySubItemInfo item;

        DeleteReplyListener(BBsReplyDetailsActivity activity, BbsReplaySubItemInfo item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void success(Object result) {
            // Removes the very object that was clicked, which came from this list, so it matches
            // under equals.
            activity.subReplyItems.remove(item);
            activity.replyAdapter.setItems(activity.subReplyItems);
            activity.emptyView.setVisibility(activity.subReplyItems.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void failure(String errorCode, String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点自己的子回复：确认后删除；点别人的：回复他
     */
    static class ReplyItemClickListener implements com.belvaza.bbs.adapter.BbsSubReplyAdapter.OnItemListener {
        private final BBsReplyDetailsActivity activity;

        ReplyItemClickListener(BBsReplyDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(int position, final BbsReplaySubItemInfo item) {
            // Ownership is decided by comparing the item's user id with the logged-in user's id.
            if (item.getUserId() == activity.userId) {
                final ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.setMessage("确定要删除吗？");
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.deleteReply(item);
                    }
                });
                dialog.show();
            } else {
                // Answering someone else: their id becomes the reply target, and the hint shows
                // their name before the keyboard opens.
                activity.selectedReplyId = item.getId();
                activity.replySubId = item.getId();
                activity.contentEdit.setHint("回复 " + item.getName());
                activity.contentEdit.requestFocus();
                activity.showKeyboard();
            }
        }
    }

    /**
     * 表情面板：选中的表情插入光标处，删除键删掉光标前一个字符（表情算一个）
     */
    static class FaceInputListener implements FaceRelativeLayout.EmojiSelectListener {
        private final BBsReplyDetailsActivity activity;

        FaceInputListener(BBsReplyDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onEmojiSelected(ChatEmoji emoji) {
            // getSelectionStart gives -1 when there is no selection, so the insert position is
            // clamped to 0.
            int start = Math.max(activity.contentEdit.getSelectionStart(), 0);
            activity.contentEdit.getText().insert(start, emoji.getCharacter());
        }

        @Override
        public void onDelete() {
            int end = activity.contentEdit.getSelectionStart();
            // Nothing is deleted when the cursor is at the start or there is no selection.
            if (end <= 0) {
                return;
            }
            CharSequence text = activity.contentEdit.getText();
            // Steps back one code point, so an emoji stored as a surrogate pair is deleted whole:
            // with the cursor at 5 right after one, start becomes 3.
            int start = Character.offsetByCodePoints(text, end, -1);
            activity.contentEdit.getText().delete(start, end);
        }
    }
}
