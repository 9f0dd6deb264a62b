/*
 * Robolectric tests of FragmentMessage, the circle notice list, run against the StandIn server
 * with user 2 signed in. setUp stores the token and one LoginUserResult in both the preference and
 * the bean factory. openNotices then hosts the fragment in a bare FragmentActivity and waits out
 * its first load. The helpers read rows through the adapter, minus header and footer views, and
 * read the circle unread count from NoReadNumberContentProvider. Tests change server data directly
 * through standIn.server.getState(), then drive the fragment by a broadcast or an unread-count
 * update.
 */
package com.belvaza.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.common.view.XListView;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.db.NoticeDao;
import com.belvaza.db.provider.NoReadNumberContentProvider;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.rest.entities.notice.BbsNoticeInfo;
import com.belvaza.rest.message.MessageApi;
import com.belvaza.ui.activity.bbs.ReplyDialog;
import com.quanotra.MobileCampus.haust.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import campus.testing.StandIn;

/** Circle notices (replies to my topics and replies), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMessageTest {

    private StandIn standIn;
    /**
     * Kept so a test can change the very object passed to addBean after the fragment has opened,
     * as the student-circle check does.
     */
    private LoginUserResult user;
    private FragmentActivity host;
    private XListView list;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start().exchangeKeys();
        StandIn.preference().setToken("token-student2");
        user = new LoginUserResult();
        user.setId(2);
        user.setName("李四");
        StandIn.preference().setUserInfo(user);
        BeanFactoryHelper.getFactory().addBean(LoginUserResult.class, user);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private void openNotices() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's view is attached before
        // the findViewById below; a plain commit could leave nothing to find yet.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentMessage()).commitNow();
        list = (XListView) host.findViewById(R.id.xflash_list);
        // The first load finishes asynchronously, so tests begin only once the list stops
        // refreshing.
        StandIn.waitFor(() -> !list.isRefreshing());
    }

    private int count() {
        // The adapter also counts XListView's header and footer views: with one of each and three
        // notices, getCount() is 5, and 5 - 1 - 1 gives 3.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private View row(int index) {
        // The index is shifted past the headers so row(0) is the first notice; a null convertView
        // builds a fresh row, whose buttons still carry the listeners the adapter binds.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private int circleUnread() {
        Cursor cursor = host.getContentResolver().query(NoReadNumberContentProvider.CONTENT_URI, null, null, null, null);
        try {
            return NoReadNumberContentProvider.getNumber(cursor, "circle");
        } finally {
            cursor.close();
        }
    }

    @Test
    public void noticesOfRepliesToMeLoadAreCachedAndClearTheCircleCount() throws Exception {
        // Seeding a circle count of 2 before opening makes the later 0 show that loading the
        // notices resets it.
        ContentValues values = new ContentValues();
        values.put("circle", 2);
        MessageApi.updateNoReadNumber(values);
        openNotices();

        assertEquals(3, count());
        assertEquals("张三", ((TextView) row(0).findViewById(R.id.tv_notice_name)).getText().toString());
        assertEquals("就是排队有点长", ((TextView) row(0).findViewById(R.id.tv_notice_content)).getText().toString());
        assertEquals("好，八点东门见", ((TextView) row(1).findViewById(R.id.tv_notice_content)).getText().toString());
        assertEquals(0, circleUnread());
        // The cache is keyed by user id: user 2's three notices are stored, and user 1 gets none.
        List<BbsNoticeInfo> cached = new NoticeDao().query(2);
        assertEquals(3, cached.size());
        assertEquals(1, cached.get(1).getType());
        assertTrue(new NoticeDao().query(1).isEmpty());
    }

    @Test
    public void replyToANoticeRefusesEmptyContentAndIsStored() throws Exception {
        openNotices();
        row(1).findViewById(R.id.btn_notice_reply).performClick();
        ReplyDialog dialog = (ReplyDialog) ShadowDialog.getLatestDialog();
        assertEquals("回复张三", ((EditText) dialog.findViewById(R.id.et_reply_content)).getHint().toString());

        dialog.findViewById(R.id.btn_reply_send).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.et_reply_content)).setText("收到");
        dialog.findViewById(R.id.btn_reply_send).performClick();
        StandIn.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // cjr is the signed-in user's id from setUp, while replyid and replyuserid come from the
        // notice in row 1.
        JSONObject stored = standIn.server.getState().findOne("replies", "content", "收到");
        assertEquals("2", stored.getString("cjr"));
        assertEquals("302", stored.getString("replyid"));
        assertEquals("1", stored.getString("replyuserid"));

        // a student-circle user may not reply
        user.setStudentCircle(true);
        // The flag is set after the list has loaded, so the test expects it to be checked when
        // sending, not when the dialog opens.
        row(0).findViewById(R.id.btn_notice_reply).performClick();
        ReplyDialog second = (ReplyDialog) ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.et_reply_content)).setText("再说");
        second.findViewById(R.id.btn_reply_send).performClick();
        assertEquals(host.getString(R.string.isStudentCircle), ShadowToast.getTextOfLatestToast());
        assertTrue(standIn.server.getState().find("replies", "content", "再说").isEmpty());
    }

    @Test
    public void refreshBroadcastAndNewCircleCountShowNewReplies() throws Exception {
        openNotices();
        JSONObject reply = new JSONObject();
        reply.put("id", "305");
        reply.put("htid", "1003");
        reply.put("cjr", "1");
        reply.put("content", "周五人少");
        reply.put("replyid", "");
        standIn.server.getState().list("replies").add(reply);

        // The refresh broadcast makes the fragment reload: four rows, with the new reply first.
        host.sendBroadcast(new Intent(FragmentMessage.ACTION_REFRESH));
        StandIn.waitFor(() -> count() == 4 && !list.isRefreshing());
        assertEquals("周五人少", ((TextView) row(0).findViewById(R.id.tv_notice_content)).getText().toString());

        // clone gives a separate JSONObject, so changing id and content leaves the reply already
        // in the list untouched, while htid, cjr and replyid carry over.
        JSONObject another = (JSONObject) reply.clone();
        another.put("id", "306");
        another.put("content", "早去");
        standIn.server.getState().list("replies").add(another);
        ContentValues values = new ContentValues();
        values.put("circle", 1);
        // No broadcast this time: raising the circle count to 1 alone has to trigger the reload,
        // and the reload clears the count back to 0.
        MessageApi.updateNoReadNumber(values);
        StandIn.waitFor(() -> count() == 5 && circleUnread() == 0);
    }
}
