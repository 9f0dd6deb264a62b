/*
 * Drives the main tabbed screen, IndexActivity, under Robolectric against the server that setUp
 * starts, after signIn has planted a signed-in user. Tests switch tabs through tab(), which clicks
 * a child of the bottom indicator and flushes pending fragment transactions so that shown() can
 * find the one visible fragment in the main content container. setUp also stops MessageApi's
 * unread thread, which lives across tests, and tearDown stops the server. The tests cover tab
 * contents and back-to-exit, the student-bind detour before posting, the nickname dialog, receiver
 * unregistration across relaunches, and extras that pick a tab and sub-tab.
 */
package com.belvaza.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.hekeda.bbs.FragmentBbs_hekeda;
import com.belvaza.hekeda.message.FragmentMessageMenu;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.rest.message.MessageApi;
import com.belvaza.ui.activity.bbs.BbsPostNoteActivity;
import com.belvaza.ui.activity.ecard.StudentBindActivity;
import com.belvaza.ui.fragment.FragmentHomeNew;
import com.belvaza.ui.fragment.FragmentMessage;
import com.belvaza.ui.fragment.FragmentMy;
import com.quanotra.MobileCampus.haust.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import campus.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    /**
     * Handle returned by StandIn.start in setUp; tests read server state through its server field,
     * and tearDown stops it.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test gets a fresh StandIn whose keys have already been
        // exchanged.
        standIn = StandIn.start().exchangeKeys();
        // a main screen of an earlier test may have left the unread thread running
        MessageApi.getInstance().stopRunning();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Signs in as the sign-in path does: token, saved user, user bean. */
    static LoginUserResult signIn(long id, String token, boolean bindStu, int perfertType) {
        // The same LoginUserResult is saved as user info and registered as the bean, so preference
        // readers and bean lookups see one object; with bindStu false, circle posting goes through
        // StudentBindActivity first.
        StandIn.preference().setToken(token);
        LoginUserResult user = new LoginUserResult();
        user.setId(id);
        user.setToken(token);
        user.setName("张三");
        user.setBindStu(bindStu);
        user.setPerfertType(perfertType);
        StandIn.preference().setUserInfo(user);
        BeanFactoryHelper.getFactory().addBean(LoginUserResult.class, user);
        return user;
    }

    /**
     * Returns the first fragment in the main content container that is not hidden, or null when
     * there is none.
     */
    private static Fragment shown(IndexActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.Activity_index_main_content && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * The tab index is the child position inside the bottom indicator ViewGroup, so the TAB_
     * constants index it directly; the cast assumes every child is a TextView.
     */
    private static TextView tabView(IndexActivity activity, int index) {
        return (TextView) ((ViewGroup) activity.findViewById(R.id.Activity_index_Buttom_Indicator)).getChildAt(index);
    }

    private static void tab(IndexActivity activity, int index) {
        tabView(activity, index).performClick();
        // Flushing here lets shown() see the newly selected tab straight after the click, not the
        // previous one.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void tabsPortalUserAndBackTwiceToExit() throws Exception {
        signIn(1, "token-student1", true, 0);
        final IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // With no extras, the first launch shows the home fragment.
        assertTrue(shown(activity) instanceof FragmentHomeNew);
        // the message tab's red dot shows the server's unread count from the start
        StandIn.waitFor(() -> tabView(activity, IndexActivity.TAB_MESSAGE).getCompoundDrawables()[2] != null);
        assertEquals(19, StandIn.preference().getMessageRed());
        // User details and push tags come from background requests, so both are awaited; the alias
        // checked below is 1001 even though signIn used id 1.
        StandIn.waitFor(() -> StandIn.preference().getUserInfoHekeda() != null && activity.pushTags.getTags() != null);
        assertEquals("三三", StandIn.preference().getUserInfoHekeda().getZoneInfo().getKjnc());
        assertEquals("信息工程学院", StandIn.preference().getUserInfoHekeda().getMessage().getYxmc());
        assertEquals(1001, activity.pushTags.getAlias());

        // Visits each remaining tab and checks which fragment type becomes visible.
        tab(activity, IndexActivity.TAB_MESSAGE);
        assertTrue(shown(activity) instanceof FragmentMessageMenu);
        tab(activity, IndexActivity.TAB_BBS);
        assertTrue(shown(activity) instanceof FragmentBbs_hekeda);
        tab(activity, IndexActivity.TAB_MY);
        Fragment my = shown(activity);
        assertTrue(my instanceof FragmentMy);
        // The My tab shows the name planted by signIn.
        assertEquals("张三", ((TextView) my.getView().findViewById(R.id.my_name)).getText().toString());
        tab(activity, IndexActivity.TAB_HOME);
        tab(activity, IndexActivity.TAB_MY);
        // Checks identity, not equality: returning to My must reuse the fragment created on the
        // first visit.
        assertTrue(my == shown(activity));

        // The first back press only shows the exit toast and keeps the activity alive; the second
        // press finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(IndexActivity.EXIT_TOAST_TEXT, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void circlePostGoesThroughTheStudentBind() throws Exception {
        signIn(2, "token-student2", false, 1);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tab(activity, IndexActivity.TAB_BBS);
        shown(activity).getView().findViewById(R.id.Fragment_bbs_postBBs).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StudentBindActivity.class.getName(), next.getComponent().getClassName());
        // The bind screen is started with the main content container id as its flag extra.
        assertEquals(R.id.Activity_index_main_content, next.getIntExtra("flag", 0));

        StudentBindActivity bind = Robolectric.buildActivity(StudentBindActivity.class, next).setup().get();
        EditText stuNo = (EditText) bind.findViewById(R.id.et_student_no);
        // A student number that does not match the signed-in user is refused with a toast and the
        // screen stays open; the second number is accepted.
        stuNo.setText("2019001");
        bind.findViewById(R.id.btn_student_bind).performClick();
        StandIn.waitFor(() -> "学号与您的信息不符".equals(ShadowToast.getTextOfLatestToast()));
        stuNo.setText("2020002");
        bind.findViewById(R.id.btn_student_bind).performClick();
        StandIn.waitFor(bind::isFinishing);
        assertTrue(StandIn.preference().getUserInfo().getBindStu());
        // Robolectric does not pass results between separately built activities, so the bind
        // screen's result code is handed back by hand; after that, the same post button opens
        // BbsPostNoteActivity.
        shadowOf(activity).receiveResult(next, shadowOf(bind).getResultCode(), null);
        shown(activity).getView().findViewById(R.id.Fragment_bbs_postBBs).performClick();
        assertEquals(BbsPostNoteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nicknameDialogUntilTheNicknameIsChecked() throws Exception {
        // For this user, the main screen opens the nickname dialog on launch.
        signIn(1, "token-student1", true, 0);
        Robolectric.buildActivity(IndexActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText nickname = (EditText) dialog.findViewById(R.id.dialog_perfect_edit_nickName);
        // An empty nickname is refused with a toast and the dialog stays up.
        nickname.setText("");
        dialog.findViewById(R.id.messagedialog_positive).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        nickname.setText("小三");
        // One tap on the sex switch changes the gender that is later checked on the server's
        // userProfiles row.
        dialog.findViewById(R.id.dialog_perfect_switch_sex).performClick();
        dialog.findViewById(R.id.messagedialog_positive).performClick();
        StandIn.waitFor(() -> !dialog.isShowing());
        // The server stores both the nickname and a checkNickname flag, and the saved user info
        // gets the flag too.
        JSONObject info = standIn.server.getState().userById(1).getJSONObject("info");
        assertEquals("小三", info.getString("nickname"));
        assertTrue(info.getBooleanValue("checkNickname"));
        assertEquals("女", standIn.server.getState().findOne("userProfiles", "userId", 1).getString("gender"));
        assertTrue(StandIn.preference().getUserInfo().isCheckNickname());

        // Once the nickname is checked, a second launch shows no new dialog: the latest dialog is
        // still the one from the first launch.
        Robolectric.buildActivity(IndexActivity.class).setup();
        assertTrue(dialog == ShadowDialog.getLatestDialog());
    }

    @Test
    public void relaunchedMainScreenUnregistersEachReceiverOnce() throws Exception {
        signIn(1, "token-student1", true, 0);
        // receivers tracked by the main screens of earlier tests, whose registrations ended with them
        Field tracked = IndexActivity.class.getDeclaredField("trackedReceivers");
        tracked.setAccessible(true);
        // set(null, ...) works only because trackedReceivers is static.
        tracked.set(null, null);
        // The first screen is destroyed and a second one unregisters everything; the test passes
        // if neither call throws.
        Robolectric.buildActivity(IndexActivity.class).setup().destroy();
        Robolectric.buildActivity(IndexActivity.class).setup().get().unregisterAllReceivers();
    }

    @Test
    public void extrasSelectTabAndSubTab() throws Exception {
        signIn(1, "token-student1", true, 0);
        // ARG_TAB_INDEX picks the message tab, and ARG_MSG_SUBTAB_INDEX 1 picks its second
        // sub-tab.
        Intent intent = new Intent().putExtra(IndexActivity.ARG_TAB_INDEX, IndexActivity.TAB_MESSAGE)
                .putExtra(IndexActivity.ARG_MSG_SUBTAB_INDEX, 1);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        assertTrue(shown(activity) instanceof FragmentMessageMenu);
        // FragmentMessage becomes the visible fragment only after the main looper has run 400 ms
        // of posted work and transactions are flushed.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof FragmentMessage);

        // onNewIntent switches the running screen in the same way, here to the circle tab with its
        // view pager on page 1.
        activity.onNewIntent(new Intent().putExtra(IndexActivity.ARG_TAB_INDEX, IndexActivity.TAB_BBS)
                .putExtra(IndexActivity.ARG_BBS_SUBTAB_INDEX, 1));
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        FragmentBbs_hekeda bbs = (FragmentBbs_hekeda) shown(activity);
        assertNotNull(bbs);
        assertEquals(1, ((android.support.v4.view.ViewPager) bbs.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }
}
