/*
 * Robolectric tests that drive the discussion-circle screens (topic detail, its deprecated twin,
 * reply details, reporting and the user page) against an in-process StandIn server whose State the
 * tests both seed and inspect. Each test starts in setUp with a running server, a signed-in user
 * whose id is 1, and cached portal info, then builds activities, taps their views and waits on
 * view text or row counts before checking what the server stored. Shared helpers open a topic page
 * and count only data rows. tearDown stops the server after every test.
 */
package com.belvaza.hekeda.bbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.bbs.activity.BBsReplyDetailsActivity;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;
import com.belvaza.hekeda.main.info.Login_User_Info_Hekeda;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.topic.support.TopicTextView;
import com.quanotra.MobileCampus.haust.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import campus.standin.State;
import campus.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CircleDetailTest {

    /**
     * Server handle from setUp; each test gets a fresh one, and tearDown stops it.
     */
    private StandIn standIn;
    /**
     * Server-side data that tests seed before opening a page and read afterwards, for example to
     * check that a like, reply, report or follow was stored or removed.
     */
    private State state;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start().exchangeKeys();
        state = standIn.server.getState();
        // The same token is stored both in preferences and on the registered user, so requests
        // made by the pages carry the identity of user 1; the tests treat user 1 as the author of
        // topic 1002 and of sub-reply 303.
        StandIn.preference().setToken("token-student1");
        LoginUserResult user = new LoginUserResult();
        user.setId(1);
        user.setToken("token-student1");
        BeanFactoryHelper.getFactory().addBean(LoginUserResult.class, user);
        // the portal user, as the sign-in path stores it from rrt-portal/mobile/user/curr/info
        final String[] info = new String[1];
        // The one-element array lets the anonymous callback hand its response out, since Java
        // inner classes can only capture effectively final locals.
        HttpClient.post("http://campus.example/rrt-portal/mobile/user/curr/info", null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                info[0] = response;
            }
        });
        // Blocks setUp until the response has arrived; parsing a null response on the next line
        // would leave no portal user for the pages.
        StandIn.waitFor(() -> info[0] != null);
        StandIn.preference().setUserInfoHekeda(JSONObject.parseObject(info[0], Login_User_Info_Hekeda.class));
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The detail page once its topic, replies and like names have arrived. */
    private static BBs_Topic_Detail_Activity openDetail(String topicId, final int replies) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.application, BBs_Topic_Detail_Activity.class);
        intent.putExtra("topicID", topicId);
        // setup() takes the activity through create, start, resume and visible, so its first
        // requests are already sent when this returns.
        final BBs_Topic_Detail_Activity detail = Robolectric.buildActivity(BBs_Topic_Detail_Activity.class, intent).setup().get();
        // Waiting on the topic alone is not enough: a like-name text that still ends in a comma
        // means the name list is only partly built, and a row count short of the expected replies
        // means the reply page has not been applied.
        StandIn.waitFor(() -> detail.topic != null && rowCount(detail) == replies
                && !text(detail.headerView, R.id.tv_zanname).endsWith(","));
        return detail;
    }

    private static int rowCount(BBs_Topic_Detail_Activity detail) {
        // Counts only data rows; for example an adapter of 3 with one header and one footer gives
        // 3 - 1 - 1 = 1 reply.
        return detail.listView.getAdapter().getCount() - detail.listView.getHeaderViewsCount() - detail.listView.getFooterViewsCount();
    }

    /** The reply row's view at a data position. */
    private static View replyRow(BBs_Topic_Detail_Activity detail, int position) {
        // Positions index topicAdapter directly, so there is no header offset. A null convertView
        // makes the adapter build a fresh view on every call, which is why waits call replyRow
        // again rather than reusing an earlier view.
        return detail.topicAdapter.getView(position, null, detail.listView);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if it is
        // absent from root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the positive button of the most recently shown dialog; with no dialog shown,
     * getLatestDialog gives null and the test fails with an exception here.
     */
    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirmdialog_positive).performClick();
    }

    /**
     * The tests read a null result as a topic that no longer exists on the server.
     */
    private JSONObject topic(String id) {
        return state.findOne("topics", "id", id);
    }

    @Test
    public void feedRowOpensDetailWithHeaderAndReplies() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.belvaza.hekeda.bbs.info.BBs_Post_Info.RecordEntity record = new com.belvaza.hekeda.bbs.info.BBs_Post_Info.RecordEntity();
        com.belvaza.hekeda.bbs.info.BBs_Post_Info.TopicEntity entity = new com.belvaza.hekeda.bbs.info.BBs_Post_Info.TopicEntity();
        entity.setId("1001");
        record.setTopic(entity);
        com.belvaza.hekeda.bbs.adapter.PostListAdapter feed = new com.belvaza.hekeda.bbs.adapter.PostListAdapter(host,
                java.util.Collections.singletonList(record));
        com.belvaza.hekeda.bbs.fragment.BaseFragment_bbs fragment = new com.belvaza.hekeda.bbs.fragment.BaseFragment_bbs();
        android.support.v4.app.FragmentActivity fragmentHost = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        fragmentHost.setTheme(R.style.AppTheme);
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        fragmentHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = (ListView) fragment.getView().findViewById(R.id.xflash_list_h);
        // The feed must hold three topics before its rows can be tapped.
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // Header views come first in the wrapped adapter, so adding the header count selects the
        // third data row, which the next assertions expect to open topic 1001.
        list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list).performClick();
        Intent open = shadowOf(fragmentHost).getNextStartedActivity();
        assertEquals(BBs_Topic_Detail_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("topicID"));

        // Adds one image to topic 1001 before opening it, so the grid-width rule for a single
        // photo applies.
        topic("1001").getJSONArray("images").add("1");
        BBs_Topic_Detail_Activity detail = openDetail("1001", 1);
        assertTrue(detail.listView.getHeaderViewsCount() >= 1);
        // one photo: the grid takes a third of the full width
        assertEquals((int) (Constants.getScreenWidth() * 0.86 / 3), detail.imageGrid.getLayoutParams().width);
        assertEquals("图书馆开放时间调整", text(detail.headerView, R.id.tv_contex_title));
        assertEquals("张三", text(detail.headerView, R.id.tv_authorname));
        assertEquals("41", text(detail.headerView, R.id.look_bbs_num));
        assertEquals("1", text(detail.headerView, R.id.pinglunNumber));
        assertEquals("张三,李四", text(detail.headerView, R.id.tv_zanname));
        assertEquals(1, rowCount(detail));
        assertEquals("我去", text(replyRow(detail, 0), R.id.tv_reply_content));
        // User 1 did not write reply 302, so its row hides the delete control.
        assertEquals(View.GONE, replyRow(detail, 0).findViewById(R.id.tv_reply_delete).getVisibility());
    }

    @Test
    public void likeTopicAndLikeUnlikeReply() throws Exception {
        // Topic 1002 starts with no replies and, as the later size check shows, no likes.
        final BBs_Topic_Detail_Activity detail = openDetail("1002", 0);
        detail.headerView.findViewById(R.id.zanBbs).performClick();
        // The page shows a like only after the server accepts it, so the name text is the signal
        // that the request finished.
        StandIn.waitFor(() -> "张三".equals(text(detail.headerView, R.id.tv_zanname)));
        assertEquals("1", text(detail.headerView, R.id.zanBbs));
        assertEquals(1, topic("1002").getJSONArray("likes").size());

        final BBs_Topic_Detail_Activity other = openDetail("1001", 1);
        replyRow(other, 0).findViewById(R.id.tv_reply_zan).performClick();
        // The label text carries both the liked state and the count, so it changes from one form
        // to the other as the server answers.
        StandIn.waitFor(() -> "已赞 1".equals(text(replyRow(other, 0), R.id.tv_reply_zan)));
        assertTrue(state.findOne("replies", "id", "302").getJSONArray("likes").contains("1"));
        // A second tap on the same reply removes the like, and the server list for reply 302 must
        // be empty again.
        replyRow(other, 0).findViewById(R.id.tv_reply_zan).performClick();
        StandIn.waitFor(() -> "赞 0".equals(text(replyRow(other, 0), R.id.tv_reply_zan)));
        assertTrue(state.findOne("replies", "id", "302").getJSONArray("likes").isEmpty());
    }

    @Test
    public void topicLikedBySomeoneElseCanBeLikedAtOnce() throws Exception {
        // Seeds a like by user 2 so that the page already holds another user's like when the tap
        // happens.
        topic("1002").getJSONArray("likes").add(2);
        Intent intent = new Intent(RuntimeEnvironment.application, BBs_Topic_Detail_Activity.class).putExtra("topicID", "1002");
        final BBs_Topic_Detail_Activity detail = Robolectric.buildActivity(BBs_Topic_Detail_Activity.class, intent).setup().get();
        // tapped as soon as the header shows, before the like list has loaded
        StandIn.waitFor(() -> detail.topic != null);
        // The tap comes before the like names load; the check that follows requires the new name
        // appended after the existing one and two stored likes, so the earlier like must not be
        // lost.
        detail.headerView.findViewById(R.id.zanBbs).performClick();
        StandIn.waitFor(() -> "李四,张三".equals(text(detail.headerView, R.id.tv_zanname)));
        assertEquals(2, topic("1002").getJSONArray("likes").size());

        // the deprecated twin too
        topic("1003").getJSONArray("likes").set(0, 2);
        // Entry 0 of topic 1003's likes has just been set to user 2, so the twin must add user 1's
        // like instead of treating the topic as already liked.
        final BBs_Topic_Details_Activity details = Robolectric.buildActivity(BBs_Topic_Details_Activity.class,
                new Intent().putExtra("topicID", "1003")).setup().get();
        StandIn.waitFor(() -> details.topic != null);
        details.likeText.performClick();
        StandIn.waitFor(() -> topic("1003").getJSONArray("likes").size() == 2);
    }

    @Test
    public void authorAndLikeTapsWaitForTheTopic() throws Exception {
        // a removed topic never arrives, so both pages stay without one
        state.list("topics").remove(topic("1003"));
        // Topic 1003 was removed, so neither page ever receives a topic, and both views and fields
        // stay unset.
        BBs_Topic_Detail_Activity detail = Robolectric.buildActivity(BBs_Topic_Detail_Activity.class,
                new Intent().putExtra("topicID", "1003")).setup().get();
        BBs_Topic_Details_Activity details = Robolectric.buildActivity(BBs_Topic_Details_Activity.class,
                new Intent().putExtra("topicID", "1003")).setup().get();
        // Taps the author and like controls on both pages; the two assertions that follow require
        // that none of them starts an activity while no topic is loaded.
        for (View tapped : new View[] {detail.authorName, detail.likeText, details.authorImage, details.likeText}) {
            tapped.performClick();
        }
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void secondLikeOfTopicDoesNotCountTwice() throws Exception {
        // A counter array, again because the callbacks can only capture final locals.
        final int[] done = {0};
        // Sends the same like twice in sequence; each round waits for its own callback, with
        // expected being 1 and then 2, so the requests never overlap.
        for (int i = 1; i <= 2; i++) {
            final int expected = i;
            com.belvaza.hekeda.net.HttpClient.request("http://campus.example/rrt-quanzi/topic/addFavour",
                    java.util.Collections.singletonMap("htid", "1003"),
                    new com.belvaza.hekeda.net.RequestCallback<BaseResponseInfo>() {
                        @Override
                        public void onSuccess(BaseResponseInfo result) {
                            done[0]++;
                        }
                    });
            StandIn.waitFor(() -> done[0] == expected);
        }
        // The server must keep one like for user 1 after the two requests.
        assertEquals(1, topic("1003").getJSONArray("likes").size());
    }

    @Test
    public void replyRefusesEmptyAndShowsNewReply() throws Exception {
        final BBs_Topic_Detail_Activity detail = openDetail("1002", 0);
        // The send button is tapped while the input is still empty; a toast must appear and
        // nothing must be posted.
        detail.findViewById(R.id.btnSendContent).performClick();
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.bbs_note_post_edit)).setText("同去");
        detail.findViewById(R.id.btnSendContent).performClick();
        StandIn.waitFor(() -> rowCount(detail) == 1);
        assertEquals("同去", text(replyRow(detail, 0), R.id.tv_reply_content));
        // Exactly one stored reply links to topic 1002, which shows the rejected empty send posted
        // nothing.
        assertEquals(1, state.find("replies", "htid", "1002").size());
    }

    @Test
    public void failedReplyPageIsAskedForAgain() throws Exception {
        // Seeds 21 replies with ids 400 to 420, one more than the 20 rows that the first page must
        // show.
        for (int i = 0; i < 21; i++) {
            state.list("replies").add(JSONObject.parseObject("{\"id\":\"" + (400 + i) + "\",\"htid\":\"1002\",\"cjr\":\"1\","
                    + "\"cjsj\":\"2024-03-03 09:00:00\",\"content\":\"第" + i + "条\",\"replyid\":\"\",\"tllx\":\"1\"}"));
        }
        // Opening waits for 20 rows, the size of the first page, leaving the 21st reply for a
        // second page.
        final BBs_Topic_Detail_Activity detail = openDetail("1002", 20);
        ListAdapter rows = detail.listView.getAdapter();
        // The last adapter position is the list footer, whose content view starts loading more.
        View more = rows.getView(rows.getCount() - 1, null, detail.listView).findViewById(R.id.xlistview_footer_content);
        // the second page fails once: the spinner stops, and the next load-more asks for that page again
        StandIn.preference().setToken("token-gone");
        more.performClick();
        // Loading must stop after the failed request; otherwise the next tap on the footer could
        // be ignored as a load already running.
        StandIn.waitFor(() -> !detail.listView.isLoadingMore());
        StandIn.preference().setToken("token-student1");
        more.performClick();
        // After the token is restored, the second load must fetch the same second page; 21 rows
        // proves that the failed page was neither skipped nor doubled.
        StandIn.waitFor(() -> rowCount(detail) == 21);
    }

    @Test
    public void deleteMyReplyAndMyTopic() throws Exception {
        // Topic 1003 has two replies, and the first row must belong to user 1, since it offers a
        // delete control that removes reply 304.
        final BBs_Topic_Detail_Activity detail = openDetail("1003", 2);
        assertEquals(2, rowCount(detail));
        replyRow(detail, 0).findViewById(R.id.tv_reply_delete).performClick();
        confirmDialog();
        StandIn.waitFor(() -> rowCount(detail) == 1);
        assertNull(state.findOne("replies", "id", "304"));

        // On topic 1002, written by user 1, the title bar's right control deletes the topic; on
        // someone else's topic the same control opens a report instead.
        final BBs_Topic_Detail_Activity mine = openDetail("1002", 0);
        mine.findViewById(R.id.titleview_right_layout).performClick();
        confirmDialog();
        // The page finishes only after the server confirms, so finishing marks that the delete is
        // complete.
        StandIn.waitFor(mine::isFinishing);
        assertNull(topic("1002"));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.application).getBroadcastIntents();
        // Only the most recent broadcast is checked, so it must be the deleteTopic intent carrying
        // the id of the deleted topic.
        Intent deleted = broadcasts.get(broadcasts.size() - 1);
        assertEquals("deleteTopic", deleted.getAction());
        assertEquals("1002", deleted.getStringExtra("topicID"));
    }

    @Test
    public void onlyTheAuthorMayDelete() throws Exception {
        // Slot 0 holds the reply failure and slot 1 the topic failure; both are filled only by
        // onFailure.
        final String[] failures = new String[2];
        // Calls the delete endpoint directly as user 1 on reply 302, which user 1 did not write.
        com.belvaza.hekeda.net.HttpClient.requestDelete("http://campus.example/rrt-quanzi/reply/save/302", null,
                new com.belvaza.hekeda.net.RequestCallback<BaseResponseInfo>() {
                    @Override
                    public void onSuccess(BaseResponseInfo result) {
                    }

                    @Override
                    public void onFailure(String message) {
                        failures[0] = message;
                    }
                });
        // The same for topic 1003, which the next test shows is someone else's topic.
        com.belvaza.hekeda.net.HttpClient.requestDelete("http://campus.example/rrt-quanzi/topic/1003/remove", null,
                new com.belvaza.hekeda.net.RequestCallback<BaseResponseInfo>() {
                    @Override
                    public void onSuccess(BaseResponseInfo result) {
                    }

                    @Override
                    public void onFailure(String message) {
                        failures[1] = message;
                    }
                });
        // Both requests must fail before the records are checked; a success callback would leave a
        // slot null and the wait would not end.
        StandIn.waitFor(() -> failures[0] != null && failures[1] != null);
        assertNotNull(state.findOne("replies", "id", "302"));
        assertNotNull(topic("1003"));
        // someone else's reply offers no delete on screen
        BBs_Topic_Detail_Activity detail = openDetail("1001", 1);
        // Reply 302 on topic 1001 belongs to another user, so its delete control is gone.
        assertEquals(View.GONE, replyRow(detail, 0).findViewById(R.id.tv_reply_delete).getVisibility());
    }

    @Test
    public void reportSomeoneElsesTopic() throws Exception {
        BBs_Topic_Detail_Activity detail = openDetail("1003", 2);
        // The current user does not own topic 1003, so this control must start the report page.
        detail.findViewById(R.id.titleview_right_layout).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(BBs_Report_Topic_Activity.class.getName(), open.getComponent().getClassName());
        final BBs_Report_Topic_Activity report = Robolectric.buildActivity(BBs_Report_Topic_Activity.class, open).setup().get();
        // The page must show its four report types before any choice is made.
        StandIn.waitFor(() -> report.reportList.getAdapter() != null && report.reportList.getAdapter().getCount() == 4);
        report.findViewById(R.id.titleview_right_layout).performClick();
        // Submitting with no type chosen is refused with a toast before any request is sent.
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        // The first type, at position 0, is stored later as type "1".
        report.reportList.performItemClick(null, 0, 0);
        ((EditText) report.findViewById(R.id.et_text)).setText("推销");
        // The topic is held and removed so that the submission fails, then added back so that the
        // retry succeeds.
        JSONObject reported = topic("1003");
        state.list("topics").remove(reported);
        report.findViewById(R.id.titleview_right_layout).performClick();
        // On that failure the page must stay open, so the report can be sent again.
        StandIn.waitFor(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!report.isFinishing());
        state.list("topics").add(reported);
        report.findViewById(R.id.titleview_right_layout).performClick();
        // Success closes the page, and the toast checked next is shown before it closes.
        StandIn.waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The first stored report is the only one, because the earlier failed submit stored
        // nothing.
        JSONObject stored = (JSONObject) state.list("reports").get(0);
        assertEquals("1003", stored.getString("htid"));
        assertEquals("1", stored.getString("type"));
        assertEquals("推销", stored.getString("content"));
    }

    @Test
    public void deprecatedTwinDiffers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.application, BBs_Topic_Details_Activity.class);
        intent.putExtra("topicID", "1003");
        final BBs_Topic_Details_Activity details = Robolectric.buildActivity(BBs_Topic_Details_Activity.class, intent).setup().get();
        StandIn.waitFor(() -> details.topic != null && details.topicAdapter.getCount() == 2);
        assertEquals("食堂新窗口", text(details.findViewById(R.id.details_body), R.id.tv_contex_title));
        // Unlike the current page, the twin shows no toast when sent with an empty input.
        details.findViewById(R.id.btnSendContent).performClick();
        assertNull(ShadowToast.getLatestToast());
        // On the twin, tapping a reply row asks for confirmation and then deletes the reply,
        // leaving one row of two.
        details.replyListView.performItemClick(null, 0, 0);
        confirmDialog();
        StandIn.waitFor(() -> details.topicAdapter.getCount() == 1);
        // Leaving the twin broadcasts postTopic, which must be the last broadcast sent.
        details.onBackPressed();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.application).getBroadcastIntents();
        assertEquals("postTopic", broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void userPageFollowUnfollowAndTabs() throws Exception {
        // Topic 1003's author is student2, the user whose page opens next.
        BBs_Topic_Detail_Activity detail = openDetail("1003", 2);
        detail.headerView.findViewById(R.id.tv_authorname).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals("student2", open.getStringExtra("username"));
        final BBs_User_Details_Activity user = Robolectric.buildActivity(BBs_User_Details_Activity.class, open).setup().get();
        // The follow count text is checked exactly, including the two spaces between the counts.
        StandIn.waitFor(() -> "粉丝 0  关注 1".equals(text(user.getWindow().getDecorView(), R.id.tv_follow_count)));
        assertEquals("李四", user.nameText.getText().toString());

        // Follow and unfollow share one control; each tap flips the state, and the next count text
        // is the proof that the server answered.
        user.followImage.performClick();
        StandIn.waitFor(() -> "粉丝 1  关注 1".equals(text(user.getWindow().getDecorView(), R.id.tv_follow_count)));
        assertEquals(1, state.find("follows", "from", 1).size());
        user.followImage.performClick();
        StandIn.waitFor(() -> "粉丝 0  关注 1".equals(text(user.getWindow().getDecorView(), R.id.tv_follow_count)));
        // both sides drop: the user's followers and the caller's follows
        assertEquals(0, state.find("follows", "to", 2).size());
        assertEquals(0, state.find("follows", "from", 1).size());

        // The user page has three tabs; the first lists the user's topics, the second whom the
        // user follows.
        ViewPager pager = user.viewPager;
        assertEquals(3, pager.getAdapter().getCount());
        // Runs queued main-looper work so that the pager attaches its first page before its child
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt uses attach order, not tab position; page 0 is attached first, so its list is
        // at index 0.
        final ListView topics = (ListView) pager.getChildAt(0).findViewById(R.id.xflash_list_h);
        StandIn.waitFor(() -> topics.getAdapter().getCount() - topics.getHeaderViewsCount() - topics.getFooterViewsCount() == 1);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        final ListView follows = (ListView) pager.getChildAt(1).findViewById(R.id.xflash_list_h);
        StandIn.waitFor(() -> follows.getAdapter().getCount() - follows.getHeaderViewsCount() - follows.getFooterViewsCount() == 1);
        // The first data row is past the headers; it is the single user student2 follows, which is
        // user 1, so the click opens student1's page.
        follows.performItemClick(null, follows.getHeaderViewsCount(), 0);
        assertEquals("student1", shadowOf(user).getNextStartedActivity().getStringExtra("username"));
    }

    @Test
    public void replyDetailsSubRepliesEmojiSendDelete() throws Exception {
        BBs_Topic_Detail_Activity detail = openDetail("1001", 1);
        assertEquals("回复 1", text(replyRow(detail, 0), R.id.tv_reply_count));
        // Tapping the reply count opens the reply details for reply 302 of topic 1001, whose ids
        // travel as long extras.
        replyRow(detail, 0).findViewById(R.id.tv_reply_count).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(1001L, open.getLongExtra("BUNDLE_KEY_SHAREID", 0));
        assertEquals(302L, open.getLongExtra("BUNDLE_KEY_REPLAYID", 0));
        // The reply details list must show the one existing sub-reply before anything is sent.
        final BBsReplyDetailsActivity replies = Robolectric.buildActivity(BBsReplyDetailsActivity.class, open).setup().get();
        final ListView list = (ListView) replies.findViewById(R.id.xflash_list);
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        // emoji panel: open, insert one, delete it again
        EditText input = (EditText) replies.findViewById(R.id.bbs_note_post_edit);
        replies.findViewById(R.id.bottom_emoji_onclick).performClick();
        // Advances the paused main looper by 200 milliseconds so that any work scheduled in that
        // window runs before the panel is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View panel = replies.findViewById(R.id.layout_keyboard_container);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewPager pages = (ViewPager) panel.findViewById(R.id.vp_contains);
        // Takes the first GridView among the pager's children; if none is found, grid stays null
        // and the click on the next line throws.
        GridView grid = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof GridView && grid == null) {
                grid = (GridView) pages.getChildAt(i);
            }
        }
        // The first item inserts the code point given; the last item acts as delete and removes
        // it, leaving empty text.
        grid.performItemClick(null, 0, 0);
        assertEquals(new String(Character.toChars(0x1F600)), input.getText().toString());
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        assertEquals("", input.getText().toString());

        input.setText("收到");
        replies.findViewById(R.id.btnSendContent).performClick();
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // The stored sub-reply must point back at reply 302 through replyid.
        JSONObject sent = state.findOne("replies", "content", "收到");
        assertEquals("302", sent.getString("replyid"));

        // my own sub-reply: confirm and delete
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        // The first data row is sub-reply 303, written by user 1, so tapping it offers the delete
        // confirmation.
        confirmDialog();
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertNull(state.findOne("replies", "id", "303"));
    }

    @Test
    public void topicTextViewHighlightsTopics() throws Exception {
        BBs_Topic_Detail_Activity detail = openDetail("1002", 0);
        TopicTextView content = (TopicTextView) detail.headerView.findViewById(R.id.tv_content);
        // The topic view itself splits the text into spans; the page's own content is replaced
        // here.
        content.setText("周末去#图书馆#自习");
        Spanned text = (Spanned) content.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // In "周末去#图书馆#自习" the first '#' is index 3, and the exclusive end 8 follows the second '#'
        // at index 7, so the span covers both hash marks.
        assertEquals(3, text.getSpanStart(spans[0]));
        assertEquals(8, text.getSpanEnd(spans[0]));
    }

    @Test
    public void followedUserPageUnfollowsAndKeepsItsListsOnRecreate() throws Exception {
        // Seeds a follow from user 1 to user 2, so the page opens already followed.
        state.list("follows").add(JSONObject.parseObject("{\"from\":1,\"to\":2}"));
        Intent open = new Intent(RuntimeEnvironment.application, BBs_User_Details_Activity.class).putExtra("username", "student2");
        ActivityController<BBs_User_Details_Activity> controller = Robolectric.buildActivity(BBs_User_Details_Activity.class, open).setup();
        final BBs_User_Details_Activity user = controller.get();
        StandIn.waitFor(() -> "粉丝 1  关注 1".equals(text(user.getWindow().getDecorView(), R.id.tv_follow_count)));
        user.followImage.performClick();
        StandIn.waitFor(() -> "粉丝 0  关注 1".equals(text(user.getWindow().getDecorView(), R.id.tv_follow_count)));
        assertEquals(0, state.find("follows", "from", 1).size());

        // a rotation: the system re-creates the pages, which keep their user and list type
        StandIn.waitFor(() -> followRows(user) == 1);
        // recreate destroys and rebuilds the activity, and the pager fragments are restored by the
        // system; the list must still show one row, so the restored page kept its user and list
        // type.
        controller.recreate();
        final BBs_User_Details_Activity again = controller.get();
        StandIn.waitFor(() -> followRows(again) == 1);
    }

    /** Rows of the user page's 关注 list (whom the user follows). */
    private static int followRows(BBs_User_Details_Activity user) {
        // FragmentPagerAdapter tags its fragments with android:switcher, the pager id and the
        // position; position 1 is the follow list.
        Fragment page = user.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
        ListView list = page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.xflash_list_h);
        // Returns -1 while the page or its view is missing, so a wait for 1 never matches an
        // unbuilt page.
        return list == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
