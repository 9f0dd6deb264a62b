/*
 * Exercises the circle tab FragmentBbs_hekeda and its screens against the StandIn server, signed
 * in as user 1. The screens covered are the latest feed, the hot list, the classmate list with
 * paging and likes, posting a topic with a circle and images, and the topic detail with its image
 * viewer. Each test hosts the tab in a plain FragmentActivity, finds the created page fragment
 * with page and reads its list rows with rows. It polls with StandIn.waitFor because data arrives
 * from background requests. Server data is read and edited directly through
 * standIn.server.getState().
 */
package com.belvaza.hekeda.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldatix.app.comp.photoselect.PhotoSelectorActivity;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.db.LikeDao;
import com.belvaza.hekeda.bbs.activity.BBs_Push_Topic_Activity;
import com.belvaza.hekeda.bbs.activity.BBs_Topic_Detail_Activity;
import com.belvaza.hekeda.bbs.activity.BBs_Xuanze_Circle_Activity;
import com.belvaza.hekeda.bbs.fragment.BaseFragment_bbs;
import com.belvaza.hekeda.bbs.fragment.Fragment_bbs_Host_Topics;
import com.belvaza.hekeda.bbs.info.BBs_Host_Topic_Info;
import com.belvaza.hekeda.bbs.info.BBs_Post_Info;
import com.belvaza.hekeda.main.info.Login_User_Info_Hekeda;
import com.belvaza.rest.entities.bbs.BbsInfoResult;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.ui.fragment.FragmentBbsListItem;
import com.belvaza.ui.image.ImageViewPagerActivity;
import com.quanotra.MobileCampus.haust.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import campus.standin.State;
import campus.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CircleFeedsTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        // exchangeKeys provides a valid session and the token is saved for requests. The
        // LoginUserResult bean with id 1 is the current user, and the server-side like check below
        // looks for that id.
        standIn = StandIn.start().exchangeKeys();
        StandIn.preference().setToken("token-student1");
        LoginUserResult user = new LoginUserResult();
        user.setId(1);
        user.setToken("token-student1");
        BeanFactoryHelper.getFactory().addBean(LoginUserResult.class, user);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The circle tab as IndexActivity hosts it, in a plain FragmentActivity. */
    private FragmentBbs_hekeda hostCircleTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Applies the app's theme to the host before the tab's views are created.
        host.setTheme(R.style.AppTheme);
        FragmentBbs_hekeda tab = new FragmentBbs_hekeda();
        // commitNow attaches the fragment synchronously, so its view and viewPager exist when
        // hostCircleTab returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /**
     * Returns the first attached fragment of the requested type that has a view, or null.
     * Fragments without a view are skipped, so rows are only read from a page that has been
     * created.
     */
    private static <T> T page(FragmentBbs_hekeda tab, Class<T> type) {
        for (Fragment fragment : tab.getActivity().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The list's data rows (without XListView's header and footer). */
    private static List<Object> rows(Fragment fragment, int listId) {
        List<Object> rows = new ArrayList<>();
        // A null fragment yields no rows, so waitFor keeps polling while the page is not yet
        // created instead of throwing.
        if (fragment == null) {
            return rows;
        }
        ListView list = (ListView) fragment.getView().findViewById(listId);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // XListView wraps its adapter in a HeaderViewListAdapter, so the loop starts after the
        // headers and stops before the footers. With 1 header, 3 data rows and 1 footer, getCount
        // is 5 and i runs from 1 to 3.
        for (int i = adapter.getHeadersCount(); i < adapter.getCount() - adapter.getFootersCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    private static String feedTitle(Object row) {
        // Rows of the latest feed are BBs_Post_Info.RecordEntity objects, and the title is the
        // htmc of the row's topic.
        return ((BBs_Post_Info.RecordEntity) row).getTopic().getHtmc();
    }

    private static File picture(String name) throws Exception {
        // The pictures are written to the public DCIM folder, where the photo picker lists them.
        // Each is an 8 by 8 PNG, and the width 8 is checked again after the server serves the
        // images back.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void postTopicWithCircleAndTwoImagesShowsFirstInFeed() throws Exception {
        picture("a.png");
        picture("b.png");
        final FragmentBbs_hekeda tab = hostCircleTab();
        // The three rows come from the server's data file, and "食堂新窗口" is first in the latest
        // feed.
        StandIn.waitFor(() -> rows(page(tab, BaseFragment_bbs.class), R.id.xflash_list_h).size() == 3);
        assertEquals("食堂新窗口", feedTitle(rows(page(tab, BaseFragment_bbs.class), R.id.xflash_list_h).get(0)));

        tab.getView().findViewById(R.id.Fragment_bbs_postBBs).performClick();
        // The post button starts BBs_Push_Topic_Activity with a plain start; the test then builds
        // that activity from the captured intent.
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(BBs_Push_Topic_Activity.class.getName(), open.getComponent().getClassName());
        BBs_Push_Topic_Activity push = Robolectric.buildActivity(BBs_Push_Topic_Activity.class, open).setup().get();
        ((EditText) push.findViewById(R.id.et_title)).setText("周末爬山");
        ((EditText) push.findViewById(R.id.et_text)).setText("周六早上八点校门口集合");

        // choose a circle
        push.findViewById(R.id.tv_circle).performClick();
        // The circle chooser is started for result. The test builds it, waits for its four adapter
        // entries and clicks position 2, after which the chooser is finishing with its result.
        Intent chooseIntent = shadowOf(push).getNextStartedActivityForResult().intent;
        final BBs_Xuanze_Circle_Activity chooser = Robolectric.buildActivity(BBs_Xuanze_Circle_Activity.class, chooseIntent).setup().get();
        final ListView circles = (ListView) chooser.findViewById(R.id.xflash_list_h);
        StandIn.waitFor(() -> circles.getAdapter().getCount() == 4);
        circles.performItemClick(null, 2, 2);
        assertTrue(chooser.isFinishing());
        // Results are not passed between activities built this way, so the chooser's result intent
        // is handed to push together with the original request intent.
        shadowOf(push).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("跳蚤市场", ((TextView) push.findViewById(R.id.tv_circle)).getText().toString());

        // pick two images
        GridView grid = (GridView) push.findViewById(R.id.gv_addimage);
        shadowOf(grid).populateItems();
        grid.performItemClick(null, 0, 0);
        Intent pickIntent = shadowOf(push).getNextStartedActivityForResult().intent;
        // The picker is asked for at most 9 images.
        assertEquals(9, pickIntent.getIntExtra("BUNDLE_KEY_MAXSIZES", 0));
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, pickIntent).setup().get();
        GridView photos = (GridView) picker.findViewById(R.id.gv_photos);
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        picker.findViewById(R.id.tv_photo_done).performClick();
        shadowOf(push).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // After two images are chosen the grid has three cells: the two chosen images and one
        // other cell.
        assertEquals(3, grid.getAdapter().getCount());

        ((View) push.findViewById(R.id.titleview_right_layout)).performClick();
        // The publish click sends the topic in the background, so the test waits for push to
        // finish before reading the server's state.
        StandIn.waitFor(push::isFinishing);
        JSONObject stored = standIn.server.getState().findOne("topics", "htmc", "周末爬山");
        // The topic is stored under circle c2, the one chosen above, with both images.
        assertEquals("c2", stored.getString("qzid"));
        assertEquals(2, stored.getJSONArray("images").size());

        // the "postTopic" broadcast refreshes the visible tab
        StandIn.waitFor(() -> rows(page(tab, BaseFragment_bbs.class), R.id.xflash_list_h).size() == 4);
        // The new topic now leads the feed, together with its circle name and two comma-separated
        // image sources.
        BBs_Post_Info.RecordEntity first = (BBs_Post_Info.RecordEntity) rows(page(tab, BaseFragment_bbs.class), R.id.xflash_list_h).get(0);
        assertEquals("周末爬山", first.getTopic().getHtmc());
        assertEquals("跳蚤市场", first.getGroup().getQzmc());
        assertEquals(2, first.getTopic().getImagesource().split(",").length);

        // the detail shows the posted images as the stand-in serves them
        StandIn.preference().setUserInfoHekeda(JSONObject.parseObject("{\"message\":{\"username\":\"student1\"}}", Login_User_Info_Hekeda.class));
        // The hekeda user info saved just above is in place before the detail screen is built from
        // this intent, which carries only the topic id.
        Intent detailIntent = new Intent().putExtra("topicID", first.getTopic().getId());
        BBs_Topic_Detail_Activity detail = Robolectric.buildActivity(BBs_Topic_Detail_Activity.class, detailIntent).setup().get();
        ListView detailList = (ListView) detail.findViewById(R.id.xflash_list_h);
        // The image grid sits in the last header of the detail list, so that header view is built
        // straight from the adapter at headers count minus one rather than taken from the laid-out
        // children.
        final GridView images = (GridView) detailList.getAdapter().getView(detailList.getHeaderViewsCount() - 1, null, detailList).findViewById(R.id.myGridView);
        StandIn.waitFor(() -> images.getAdapter() != null);
        // The cell at position 1, the second image, is built and polled until its drawable is a
        // decoded BitmapDrawable. Width 8 shows the server returned the same PNG that was posted.
        final ImageView image = (ImageView) images.getAdapter().getView(1, null, images).findViewById(R.id.image_from_gridview);
        StandIn.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // a tap on a picture opens the viewer at it, showing the decoded picture
        images.performItemClick(null, 1, 1);
        // The viewer opens at item 1, the picture that was tapped.
        Intent viewIntent = shadowOf(detail).getNextStartedActivity();
        final ViewPager viewer = (ViewPager) Robolectric.buildActivity(ImageViewPagerActivity.class, viewIntent).setup().get().findViewById(R.id.image_pager);
        assertEquals(1, viewer.getCurrentItem());
        // Two pager children, one per posted image, are each waited on until their bitmap is
        // decoded.
        for (int i = 0; i < 2; i++) {
            final ImageView page = (ImageView) viewer.getChildAt(i);
            StandIn.waitFor(() -> page.getDrawable() instanceof BitmapDrawable);
            assertEquals(8, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        }
    }

    @Test
    public void emptyTitleOrContentIsRefused() {
        // Built without an intent; validation stops both publish clicks before anything is sent.
        BBs_Push_Topic_Activity push = Robolectric.buildActivity(BBs_Push_Topic_Activity.class).setup().get();
        View publish = push.findViewById(R.id.titleview_right_layout);
        publish.performClick();
        assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) push.findViewById(R.id.et_title)).setText("  标题 ");
        // The title now has text with spaces around it, so the title check passes and the refusal
        // is about the empty content instead.
        publish.performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        // Neither refusal finished the activity.
        assertTrue(!push.isFinishing());
    }

    @Test
    public void hotTabOrdersByActivity() throws Exception {
        final FragmentBbs_hekeda tab = hostCircleTab();
        // Page 1 of the view pager is the hot list.
        tab.viewPager.setCurrentItem(1);
        StandIn.waitFor(() -> rows(page(tab, Fragment_bbs_Host_Topics.class), R.id.xflash_list_h).size() == 3);
        List<String> titles = new ArrayList<>();
        for (Object row : rows(page(tab, Fragment_bbs_Host_Topics.class), R.id.xflash_list_h)) {
            titles.add(((BBs_Host_Topic_Info.RecordEntity) row).getTopic().getHtmc());
        }
        // views + 3 x likes + 5 x replies: 51, 15, 5
        assertEquals("[图书馆开放时间调整, 食堂新窗口, 出二手自行车]", titles.toString());
    }

    @Test
    public void classmateTabLoadsMoreAfterRefresh() throws Exception {
        // Adds 22 topics by author 2 to the server's topic list, which gives 25 in all with the
        // three from the data file.
        for (int i = 1; i <= 22; i++) {
            JSONObject topic = new JSONObject();
            topic.put("id", 2000 + i);
            topic.put("htmc", "话题" + i);
            topic.put("authorId", 2);
            topic.put("cjsj", "2024-04-01 09:00:00");
            standIn.server.getState().list("topics").add(topic);
        }
        final FragmentBbs_hekeda tab = hostCircleTab();
        // Page 2 of the view pager is the classmate list, FragmentBbsListItem.
        tab.viewPager.setCurrentItem(2);
        // The first load stops at 20 rows, leaving 5 for the next page.
        StandIn.waitFor(() -> rows(page(tab, FragmentBbsListItem.class), R.id.xflash_list).size() == 20);
        // Clicking the XListView footer's content requests the next page, which brings the count
        // to 25.
        page(tab, FragmentBbsListItem.class).getView().findViewById(R.id.xlistview_footer_content).performClick();
        StandIn.waitFor(() -> rows(page(tab, FragmentBbsListItem.class), R.id.xflash_list).size() == 25);
    }

    @Test
    public void classmateTabListsSchoolTopicsAndLikesReachTheServer() throws Exception {
        final FragmentBbs_hekeda tab = hostCircleTab();
        tab.viewPager.setCurrentItem(2);
        StandIn.waitFor(() -> rows(page(tab, FragmentBbsListItem.class), R.id.xflash_list).size() == 3);
        FragmentBbsListItem classmates = page(tab, FragmentBbsListItem.class);
        // Data row 1 is topic 1002, which user 1 has not liked yet.
        BbsInfoResult bike = (BbsInfoResult) rows(classmates, R.id.xflash_list).get(1);
        assertEquals(1002, bike.getId());
        assertEquals(0, bike.getIsLike());

        ListView list = (ListView) classmates.getView().findViewById(R.id.xflash_list);
        // populateItems lays out the list's children. Child 2 is taken as bike's row, which is
        // data row 1 after one header.
        shadowOf(list).populateItems();
        list.getChildAt(2).findViewById(R.id.btn_bbs_praise).performClick();
        // The praise button opens a dialog, and its praise action sends the like.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bbs_action_praise).performClick();
        final JSONObject topic = standIn.server.getState().findOne("topics", "id", 1002);
        // Waits until topic 1002 on the server lists user 1 among its likes. It then checks the
        // in-memory count and the LikeDao record for user 1, topic 1002 and type school.
        StandIn.waitFor(() -> topic.getJSONArray("likes").contains(1));
        assertEquals(1, bike.getLikeCount());
        assertEquals(1, new LikeDao().queryLikeList(1, 1002, "school").size());

        // a post refreshes this tab through its own feed broadcast
        standIn.server.getState().findOne("topics", "id", 1001).put("cjsj", "2024-06-01 00:00:00");
        // Topic 1001 was just given the latest creation time, so it coming first after this
        // broadcast shows the list really fetched again.
        tab.getActivity().sendBroadcast(new Intent("postTopic"));
        StandIn.waitFor(() -> ((BbsInfoResult) rows(page(tab, FragmentBbsListItem.class), R.id.xflash_list).get(0)).getId() == 1001);
    }

    @Test
    public void classmateRefreshShowsRowsAndPendingPostWithoutTopicCards() throws Exception {
        // the topic-card request fails (the stand-in answers HTTP 500)
        Field data = State.class.getDeclaredField("data");
        // data is private to State, so it is opened by reflection; replacing the topicCards entry
        // with a plain string is what makes that request fail.
        data.setAccessible(true);
        ((JSONObject) data.get(standIn.server.getState())).put("topicCards", "unavailable");
        final FragmentBbs_hekeda tab = hostCircleTab();
        tab.viewPager.setCurrentItem(2);
        StandIn.waitFor(() -> rows(page(tab, FragmentBbsListItem.class), R.id.xflash_list).size() == 3);

        // a post still being sent stays on top through the next refresh
        BbsInfoResult pending = new BbsInfoResult();
        // The current time gives the pending post an id far above the topic ids in the server's
        // data.
        pending.setId(System.currentTimeMillis());
        pending.setContent("发送中");
        // The publish-update broadcast inserts the pending post into the classmate list, making 4
        // rows.
        tab.getActivity().sendBroadcast(new Intent(FragmentBbsListItem.ACTION_PUBLISH_BBS_UPDATE_NEW)
                .putExtra(FragmentBbsListItem.BUNDLE_KEY_PUBLISH_BBS, pending));
        StandIn.waitFor(() -> rows(page(tab, FragmentBbsListItem.class), R.id.xflash_list).size() == 4);
        standIn.server.getState().findOne("topics", "id", 1001).put("cjsj", "2024-06-01 00:00:00");
        tab.getActivity().sendBroadcast(new Intent("postTopic"));
        // Topic 1001 reaching index 1 shows the refresh has finished, with the pending post still
        // at index 0 and the row count still 4.
        StandIn.waitFor(() -> ((BbsInfoResult) rows(page(tab, FragmentBbsListItem.class), R.id.xflash_list).get(1)).getId() == 1001);
        List<Object> shown = rows(page(tab, FragmentBbsListItem.class), R.id.xflash_list);
        assertEquals(4, shown.size());
        assertEquals("发送中", ((BbsInfoResult) shown.get(0)).getContent());
    }

    @Test
    public void hotListLetsGoOfItsReceiversWhenDestroyed() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FragmentBbsListItem(FragmentBbsListItem.Bbs_Type.HOT)).commitNow();
        Intent cards = new Intent("action_bbs_topic_card_update");
        // The HOT list fragment registers one application receiver for
        // action_bbs_topic_card_update; destroying the host must bring that count from 1 back to
        // 0.
        assertEquals(1, shadowOf(host.get().getApplication()).getReceiversForIntent(cards).size());
        host.destroy();
        assertEquals(0, shadowOf(host.get().getApplication()).getReceiversForIntent(cards).size());
    }
}
