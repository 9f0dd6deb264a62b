/*
 * Runs the message centre fragment and the screens it opens against a StandIn server, then checks
 * what they show and what the server state holds afterwards. Each test starts a new server and
 * signs in user 1 in setUp, and stops the server in tearDown. openCentre must run before counts()
 * or any use of centre, because it creates the host activity and the fragment. counts() reads the
 * unread badges from freshly built rows. serverUnread() counts the same thing from the server's
 * message records, so a test can compare the screen with the data behind it.
 */
package com.belvaza.hekeda.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.common.view.XListView;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.hekeda.message.activity.Message_list_activity;
import com.belvaza.hekeda.message.activity.SubscriptionDetailsActivity;
import com.belvaza.hekeda.message.activity.Subscription_activity;
import com.belvaza.hekeda.message.info.MessageListNewsResult;
import com.belvaza.hekeda.message.info.MessageListResult;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.ui.widget.TitleView;
import com.quanotra.MobileCampus.haust.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import campus.testing.StandIn;

/** Message centre, a category's messages and subscriptions, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * Created in setUp and stopped in tearDown. Tests read its server state directly to confirm
     * that a tap changed the stored data and not just the view.
     */
    private StandIn standIn;
    private FragmentActivity host;
    /**
     * Left null until openCentre runs. counts() and every test that touches the centre depend on
     * that call coming first.
     */
    private FragmentMessageMenu centre;

    @Before
    public void setUp() throws Exception {
        // Keys are exchanged before the token is stored, so the first request the fragment sends
        // is already signed in.
        standIn = StandIn.start().exchangeKeys();
        StandIn.preference().setToken("token-student1");
        LoginUserResult user = new LoginUserResult();
        user.setId(1);
        user.setName("张三");
        StandIn.preference().setUserInfo(user);
        // The user goes into both the preference store and the bean factory, because the code
        // under test can read it from either place.
        BeanFactoryHelper.getFactory().addBean(LoginUserResult.class, user);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private void openCentre() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        centre = new FragmentMessageMenu();
        // commitNow attaches the fragment synchronously, so its listView and adapter exist as soon
        // as this line returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        // Waits until the first category load has finished. Until then the adapter may be empty
        // and counts() would return an empty string.
        StandIn.waitFor(() -> !centre.listView.isRefreshing());
    }

    /** Unread count shown in each category row, in list order. */
    private String counts() {
        StringBuilder text = new StringBuilder();
        XListView list = centre.listView;
        // The list is measured and laid out at a fixed 480 by 2000 so that rows built by getView
        // have a laid-out parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < centre.messageAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time, so no recycled row
            // can carry a stale badge.
            View row = centre.messageAdapter.getView(i, null, list);
            TextView unread = (TextView) row.findViewById(R.id.tv_message_unread);
            // A hidden badge counts as "0". The result is the counts joined by spaces in list
            // order, for example "15 3 1 0".
            text.append(unread.getVisibility() == View.VISIBLE ? unread.getText() : "0").append(' ');
        }
        return text.toString().trim();
    }

    private int serverUnread(int typeid) {
        int unread = 0;
        for (JSONObject m : standIn.server.getState().find("messages", "userId", 1)) {
            // Only unread messages of user 1 with the given typeid are counted, so messages of
            // other users never change the result.
            if (m.getIntValue("typeid") == typeid && !m.getBooleanValue("isRead")) {
                unread++;
            }
        }
        return unread;
    }

    @Test
    public void centreListsCategoriesWithUnreadCountsAndTheBadge() throws Exception {
        openCentre();
        assertEquals(4, centre.messages.size());
        assertEquals("系统通知", centre.messages.get(0).getName());
        // The header badge is the sum of the row counts: 15 + 3 + 1 + 0 = 19.
        assertEquals("15 3 1 0", counts());
        assertEquals(19, StandIn.preference().getMessageRed());
    }

    @Test
    public void markAllReadClearsEveryCountOnScreenAndOnTheServer() throws Exception {
        openCentre();
        ((TitleView) host.findViewById(R.id.titile_view)).getRightLayout().performClick();
        // Mark-all-read runs asynchronously, so the test polls until every row shows zero.
        StandIn.waitFor(() -> "0 0 0 0".equals(counts()));
        // The fourth category has no unread messages, so checking typeids 11, 12 and 13 covers
        // every count that was not zero.
        assertEquals(0, serverUnread(11) + serverUnread(12) + serverUnread(13));
        assertEquals(0, StandIn.preference().getMessageRed());
    }

    @Test
    public void markOneCategoryReadFromItsSwipeMenuLeavesTheOthers() throws Exception {
        openCentre();
        // Row 1 is the category with 3 unread messages. The next asserts show that it holds typeid
        // 12.
        View row = centre.messageAdapter.getView(1, null, centre.listView);
        row.findViewById(R.id.btn_message_read).performClick();
        StandIn.waitFor(() -> "15 0 1 0".equals(counts()));
        assertEquals(0, serverUnread(12));
        assertEquals(15, serverUnread(11));
        // Only that category's 3 are removed from the badge: 19 − 3 = 16.
        assertEquals(16, StandIn.preference().getMessageRed());
    }

    @Test
    public void categoryOpensPagedMessagesReadsOneAndBackReloadsTheCentre() throws Exception {
        openCentre();
        XListView list = centre.listView;
        // The position is offset by the header count, so this taps the first category and not the
        // list header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Message_list_activity.class.getName(), started.getComponent().getClassName());

        ActivityController<Message_list_activity> controller = Robolectric.buildActivity(Message_list_activity.class, started).setup();
        Message_list_activity messages = controller.get();
        // The first page holds 15 messages. The wait also requires the refresh to end, so the
        // footer is ready for the next step.
        StandIn.waitFor(() -> rowsOf(messages).size() == 15 && !listOf(messages).isRefreshing());
        assertEquals(View.GONE, ((TitleView) messages.findViewById(R.id.titile_view)).getRightText().getVisibility());

        // the second page follows lastId and repeats nothing
        listOf(messages).findViewById(R.id.xlistview_footer_content).performClick();
        // Tapping the footer loads 2 more messages, bringing the total to 17. Each id is added to
        // a set so that a repeated row fails the assert.
        StandIn.waitFor(() -> rowsOf(messages).size() == 17 && !listOf(messages).isLoadingMore());
        Set<Integer> ids = new HashSet<>();
        for (MessageListNewsResult.RowsEntity row : rowsOf(messages)) {
            assertTrue(ids.add(row.getId()));
        }

        MessageListNewsResult.RowsEntity first = rowsOf(messages).get(0);
        assertFalse(first.isIsRead());
        listOf(messages).performItemClick(null, listOf(messages).getHeaderViewsCount(), 0);
        assertEquals(SubscriptionDetailsActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        // The message is marked read on the shared row object after the details screen starts, so
        // the test polls for it.
        StandIn.waitFor(first::isIsRead);
        assertTrue(standIn.server.getState().findOne("messages", "id", first.getId()).getBooleanValue("isRead"));

        ((TitleView) messages.findViewById(R.id.titile_view)).getBackButton().performClick();
        assertTrue(messages.isFinishing());
        // Going back finishes the screen with result code 101. Because the two activities are
        // built separately, the test hands that result to the host itself.
        assertEquals(101, shadowOf(messages).getResultCode());
        shadowOf(host).receiveResult(started, 101, shadowOf(messages).getResultIntent());
        // The result makes the centre reload. Reading one message lowers the first count from 15
        // to 14 and leaves the others unchanged.
        StandIn.waitFor(() -> "14 3 1 0".equals(counts()));
    }

    private static XListView listOf(Message_list_activity activity) {
        return (XListView) activity.findViewById(R.id.xflash_list_fragment_message);
    }

    /** The messages the list shows. */
    private static List<MessageListNewsResult.RowsEntity> rowsOf(Message_list_activity activity) {
        XListView list = listOf(activity);
        List<MessageListNewsResult.RowsEntity> rows = new ArrayList<>();
        // The loop skips header and footer positions, so it returns only the message items, in
        // adapter order.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add((MessageListNewsResult.RowsEntity) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private Subscription_activity openSubscriptions(MessageListResult.BodyEntity body) throws Exception {
        Subscription_activity subs = Robolectric.buildActivity(Subscription_activity.class,
                new Intent().putExtra("body", body)).setup().get();
        // The subscription list gets its adapter only after the topics have loaded, so tests wait
        // for that before reading any checkbox.
        StandIn.waitFor(() -> ((ListView) subs.findViewById(R.id.listview_subscription)).getAdapter() != null);
        return subs;
    }

    private boolean checked(Subscription_activity subs, int position) {
        ListView list = (ListView) subs.findViewById(R.id.listview_subscription);
        // Each call builds a new row view, so the checkbox shows the adapter's current state
        // rather than a recycled view's.
        return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cb_subscription)).isChecked();
    }

    @Test
    public void subscriptionsToggleSaveAndShowOnReopening() throws Exception {
        openCentre();
        MessageListResult.BodyEntity news = centre.messages.get(2);
        MessageListResult.BodyEntity system = centre.messages.get(0);

        // "订阅" only for categories 3 and 4
        Message_list_activity plain = Robolectric.buildActivity(Message_list_activity.class, new Intent().putExtra("body", system)).setup().get();
        ((TitleView) plain.findViewById(R.id.titile_view)).getRightLayout().performClick();
        // Tapping the title on a category without subscriptions starts nothing.
        assertNull(shadowOf(plain).getNextStartedActivity());
        Message_list_activity list = Robolectric.buildActivity(Message_list_activity.class, new Intent().putExtra("body", news)).setup().get();
        TitleView title = (TitleView) list.findViewById(R.id.titile_view);
        assertEquals(View.VISIBLE, title.getRightText().getVisibility());
        title.getRightLayout().performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(Subscription_activity.class.getName(), started.getComponent().getClassName());

        // The body extra carried by the intent is passed on, so the subscription screen gets the
        // same category the list screen received.
        Subscription_activity subs = openSubscriptions((MessageListResult.BodyEntity) started.getSerializableExtra("body"));
        assertEquals(3, ((ListView) subs.findViewById(R.id.listview_subscription)).getAdapter().getCount());
        assertFalse(checked(subs, 0));
        assertTrue(checked(subs, 2));
        ListView listView = (ListView) subs.findViewById(R.id.listview_subscription);
        // Row 0 changes from unchecked to checked and row 2 from checked to unchecked. Row 1 is
        // tapped twice and ends as it began, so only row 0 is checked when saved.
        listView.performItemClick(null, 0, 0);
        listView.performItemClick(null, 2, 0);
        listView.performItemClick(null, 1, 0);
        listView.performItemClick(null, 1, 0);
        subs.findViewById(R.id.btn_ok).performClick();
        StandIn.waitFor(subs::isFinishing);

        List<JSONObject> saved = standIn.server.getState().find("noticeSubs", "userId", 1);
        // Exactly one subscription record is saved, which matches the single checked row.
        assertEquals(1, saved.size());
        assertEquals("5", saved.get(0).getString("topicId"));
        // The screen is opened again with the category from the centre, and the checks now come
        // from the saved server state.
        Subscription_activity again = openSubscriptions(news);
        assertTrue(checked(again, 0));
        assertFalse(checked(again, 1));
        assertFalse(checked(again, 2));
    }
}
