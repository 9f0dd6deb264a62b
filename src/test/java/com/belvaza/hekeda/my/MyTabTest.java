/*
 * Runs the screens reached from the main screen's my tab, such as the profile, password, settings,
 * sign-out, own topics, follows and fans, against a StandIn server, and checks both the screen and
 * the stored server data. setUp signs in user 1 with the nickname already checked, so
 * IndexActivity opens without its extra dialog. openFromMyTab drives the real tab bar to capture
 * the intent an entry starts, and the tests build the target screen from that intent. Because each
 * activity is built separately, results are handed back by hand with receiveResult, and
 * nextForResult checks the request code first. Image tests feed the pick, capture and crop steps
 * in order and look for the upload on the server.
 */
package com.belvaza.hekeda.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.beldatix.common.view.XListView;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.basebusiness.activity.SplashActivity;
import com.belvaza.hekeda.my.activity.MyFans_Activity;
import com.belvaza.hekeda.my.activity.MyFollow_Activity;
import com.belvaza.hekeda.my.activity.My_Modify_Activity;
import com.belvaza.hekeda.my.activity.My_Modify_Password_Activity;
import com.belvaza.hekeda.my.activity.My_Modify_Phone_Activity;
import com.belvaza.hekeda.my.activity.My_Setting_Activity;
import com.belvaza.hekeda.my.activity.My_Topics_Activity;
import com.belvaza.hekeda.my.activity.My_UserData_Activity;
import com.belvaza.permissions.utils.PermissionsConstants;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.ui.activity.IndexActivity;
import com.belvaza.ui.activity.LandPageActivity;
import com.belvaza.ui.activity.LoginActivityNew;
import com.quanotra.MobileCampus.haust.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import campus.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * Created in setUp and stopped in tearDown. Tests read and seed its server state directly.
     */
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start().exchangeKeys();
        StandIn.preference().setToken("token-student1");
        LoginUserResult user = new LoginUserResult();
        user.setId(1);
        // The token is kept on the user object as well as in the preferences.
        user.setToken("token-student1");
        user.setName("张三");
        // nickname checked: the main screen opens without the nickname dialog
        user.setCheckNickname(true);
        StandIn.preference().setUserInfo(user);
        BeanFactoryHelper.getFactory().addBean(LoginUserResult.class, user);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Opens the my tab of the main screen and taps one of its entries. */
    private static Intent openFromMyTab(int entry) {
        // The full main screen is built each time, so each call starts from a fresh activity.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((android.view.ViewGroup) index.findViewById(R.id.Activity_index_Buttom_Indicator)).getChildAt(IndexActivity.TAB_MY).performClick();
        // Runs the pending fragment transaction now, so the entry views exist before findViewById
        // looks for them.
        index.getSupportFragmentManager().executePendingTransactions();
        index.findViewById(entry).performClick();
        // Returns the intent the entry started, or null if the tap started nothing.
        return shadowOf(index).getNextStartedActivity();
    }

    private static String text(Activity activity, View header, int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    /** Row views of a screen's list, as the list builds them. */
    private static View row(Activity screen, int index) {
        XListView list = (XListView) screen.findViewById(R.id.xflash_list_h);
        // Adapter positions include the header views, so the index is offset to reach the data row
        // with that index.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static int rows(Activity screen) {
        XListView list = (XListView) screen.findViewById(R.id.xflash_list_h);
        // Only data rows are counted: the adapter count minus headers and footers.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static Intent nextForResult(Activity activity, int requestCode) {
        // Fails when the screen started its next activity with a different request code.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    @Test
    public void profileShowsUserSavesNicknameAndPhoneAndUploadsPicture() throws Exception {
        Intent open = openFromMyTab(R.id.my_header);
        assertEquals(My_UserData_Activity.class.getName(), open.getComponent().getClassName());
        final My_UserData_Activity profile = Robolectric.buildActivity(My_UserData_Activity.class, open).setup().get();
        final View header = profile.findViewById(R.id.re_mypic).getRootView();
        // The nickname comes from the server, so the test waits for it before reading the other
        // fields.
        StandIn.waitFor(() -> "三三".equals(text(profile, header, R.id.tv_nicheng)));
        assertEquals("计算机2019-1班 信息工程学院", text(profile, header, R.id.tv_banjiyuanxi));
        assertEquals("student1@school.example", text(profile, header, R.id.tv_email));

        // nickname
        header.findViewById(R.id.ll_nicheng).performClick();
        // The nickname editor is started for request 8001 with the current value as the old text.
        Intent edit = nextForResult(profile, 8001);
        assertEquals("三三", edit.getStringExtra("oldtext"));
        final My_Modify_Activity modify = Robolectric.buildActivity(My_Modify_Activity.class, edit).setup().get();
        ((EditText) modify.findViewById(R.id.etSuggest)).setText("小三");
        modify.findViewById(R.id.btnConfirm).performClick();
        StandIn.waitFor(modify::isFinishing);
        // On success the editor finishes with 8002. Handing that result back is what updates the
        // profile's nickname field.
        assertEquals(8002, shadowOf(modify).getResultCode());
        shadowOf(profile).receiveResult(edit, 8002, shadowOf(modify).getResultIntent());
        assertEquals("小三", text(profile, header, R.id.tv_nicheng));
        assertEquals("小三", standIn.server.getState().userById(1).getJSONObject("info").getString("nickname"));

        // phone: a wrong number is refused, a right one saved
        header.findViewById(R.id.ll_phone).performClick();
        edit = nextForResult(profile, 7001);
        final My_Modify_Phone_Activity phone = Robolectric.buildActivity(My_Modify_Phone_Activity.class, edit).setup().get();
        ((EditText) phone.findViewById(R.id.etSuggest)).setText("12345");
        phone.findViewById(R.id.btnConfirm).performClick();
        // The short number is refused on the device with a toast, and the screen stays open.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) phone.findViewById(R.id.etSuggest)).setText("13900000009");
        phone.findViewById(R.id.btnConfirm).performClick();
        StandIn.waitFor(phone::isFinishing);
        // The phone editor's result goes back under code 7002, and the profile then shows the new
        // number.
        shadowOf(profile).receiveResult(edit, 7002, shadowOf(phone).getResultIntent());
        assertEquals("13900000009", text(profile, header, R.id.tv_phone));
        assertEquals("13900000009", standIn.server.getState().userById(1).getJSONObject("info").getString("mobile"));

        // picture from the gallery, cropped, uploaded
        header.findViewById(R.id.re_mypic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_source_album).performClick();
        Intent pick = nextForResult(profile, My_UserData_Activity.REQUEST_PICK_IMAGE);
        // Returning a file Uri as the picked image makes the profile start the crop step next.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        Intent crop = nextForResult(profile, My_UserData_Activity.REQUEST_CROP_IMAGE);
        Uri output = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The crop intent's EXTRA_OUTPUT names the file the profile reads after cropping. The test
        // writes an 18 by 18 JPEG there in place of a crop app.
        File cropped = new File(output.getPath());
        cropped.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cropped);
        Bitmap.createBitmap(18, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The crop result has no extras, so the picture can only come from that output file.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        StandIn.waitFor(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        // The stored avatar must be a base64 data URL with exactly this prefix.
        assertTrue(standIn.server.getState().findOne("userProfiles", "userId", 1).getString("avatar").startsWith("data:image/jpg;base64,/9j/"));
    }

    @Test
    public void passwordChecksInOrderThenServerThenSignInAgain() throws Exception {
        // Built without an intent, so the profile's own state decides what the password screen
        // receives, here user id "1".
        final My_UserData_Activity profile = Robolectric.buildActivity(My_UserData_Activity.class).setup().get();
        profile.findViewById(R.id.ll_password).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("id"));
        My_Modify_Password_Activity screen = Robolectric.buildActivity(My_Modify_Password_Activity.class, open).setup().get();
        // Each row holds old password, new password, confirmation and the expected toast. The
        // toast shows the first check that fails, so an empty confirmation gets the same message
        // as an empty new password.
        String[][] steps = {
                {"", "", "", "原密码不能为空"},
                {"pass1", "", "", "新密码不能为空"},
                {"pass1", "new1", "", "新密码不能为空"},
                {"pass1", "new1", "new2", "两次新密码密码不一致"},
                {"pass1", "pass1", "pass1", "新密码不能与原密码一致"},
        };
        for (String[] step : steps) {
            ((EditText) screen.findViewById(R.id.etOldPwd)).setText(step[0]);
            ((EditText) screen.findViewById(R.id.etNewPwd1)).setText(step[1]);
            ((EditText) screen.findViewById(R.id.etNewPwd2)).setText(step[2]);
            screen.findViewById(R.id.btnConfirm).performClick();
            // Every step in the table is refused on the device, so no request reaches the server
            // and each toast appears at once.
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) screen.findViewById(R.id.etOldPwd)).setText("wrong");
        ((EditText) screen.findViewById(R.id.etNewPwd1)).setText("new1");
        ((EditText) screen.findViewById(R.id.etNewPwd2)).setText("new1");
        screen.findViewById(R.id.btnConfirm).performClick();
        // A wrong old password passes the local checks but the server refuses it. The test polls
        // for the toast and then confirms the stored password is unchanged.
        StandIn.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pass1", standIn.server.getState().userById(1).getString("password"));

        ((EditText) screen.findViewById(R.id.etOldPwd)).setText("pass1");
        screen.findViewById(R.id.btnConfirm).performClick();
        final My_Modify_Password_Activity done = screen;
        StandIn.waitFor(done::isFinishing);
        assertEquals("new1", standIn.server.getState().userById(1).getString("password"));
        // After a successful change, the stored token is cleared and the splash screen is started
        // so the user signs in again.
        assertTrue(android.text.TextUtils.isEmpty(StandIn.preference().getToken()));
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsVersionUpdateOfferAndClearCache() throws Exception {
        Intent open = openFromMyTab(R.id.my_setting);
        My_Setting_Activity settings = Robolectric.buildActivity(My_Setting_Activity.class, open).setup().get();
        // The version label is the app's own version name shown with a "V" prefix.
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.versioncode)).getText().toString());

        // A newer record (versionCode 2) is added to the server before the check, so the check
        // finds an update to offer.
        standIn.server.getState().list("appVersions").add(JSON.parseObject("{\"appCode\":\"M001\",\"versionCode\":2,\"versionName\":\"1.1\","
                + "\"url\":\"https://m.campusapp.example/download/campus-1.1.apk\",\"description\":\"校圈支持图片\"}"));
        settings.findViewById(R.id.tv_jianchagengxin).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        // The offer dialog's message contains the new version name.
        assertTrue(((TextView) offer.findViewById(R.id.messagedialog_message)).getText().toString().contains("1.1"));
        offer.findViewById(R.id.messagedialog_positive).performClick();
        Intent download = shadowOf(settings).getNextStartedActivity();
        // Accepting the offer opens the download URL with ACTION_VIEW, handing it to whatever app
        // handles that link.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://m.campusapp.example/download/campus-1.1.apk", download.getDataString());

        File cached = new File(settings.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        // An empty file is created one folder deep in the cache, so clearing must remove nested
        // folders as well as files.
        new FileOutputStream(cached).close();
        settings.findViewById(R.id.tv_qingchuhuanxun).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.messagedialog_positive).performClick();
        assertFalse(cached.exists());
        // The folder itself is gone too, not just the file inside it.
        assertFalse(cached.getParentFile().exists());
    }

    /** Waits for the screen to start the next one and opens it. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        // The one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign to a local variable.
        final Intent[] next = new Intent[1];
        // Polls until the screen has started something, because the start may happen only after
        // asynchronous work finishes.
        StandIn.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    @Test
    public void logOutThenSignInAgain() throws Exception {
        // The required permissions are granted first, so the splash screen moves on instead of
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsConstants.REQUIRED_PERMISSIONS);
        My_Setting_Activity settings = Robolectric.buildActivity(My_Setting_Activity.class).setup().get();
        settings.findViewById(R.id.ll_excul_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.messagedialog_positive).performClick();
        // Confirming sign-out finishes settings and clears the token before any new screen is
        // opened.
        assertTrue(settings.isFinishing());
        assertTrue(android.text.TextUtils.isEmpty(StandIn.preference().getToken()));

        SplashActivity splash = follow(settings, SplashActivity.class);
        // Advances the main looper clock by 250 ms, so work the splash screen posted within that
        // time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        LandPageActivity land = follow(splash, LandPageActivity.class);
        land.findViewById(R.id.btn_login).performClick();
        LoginActivityNew login = follow(land, LoginActivityNew.class);
        ((EditText) login.findViewById(R.id.Activity_login_edit_account)).setText("student1");
        ((EditText) login.findViewById(R.id.Activity_login_edit_password)).setText("pass1");
        login.findViewById(R.id.Activity_login_btn_login).performClick();
        // Signing in with the server's credentials for this user leads to the main screen.
        follow(login, IndexActivity.class);
    }

    @Test
    public void myTopicsOpenOneAndDeleteOne() throws Exception {
        Intent open = openFromMyTab(R.id.my_topics);
        // The my topics entry passes the signed-in user's id as the "userid" extra.
        assertEquals("1", open.getStringExtra("userid"));
        final My_Topics_Activity topics = Robolectric.buildActivity(My_Topics_Activity.class, open).setup().get();
        // The server holds two topics for this user. Row 0 is topic 1002.
        StandIn.waitFor(() -> rows(topics) == 2);
        row(topics, 0).performClick();
        assertEquals("1002", shadowOf(topics).getNextStartedActivity().getStringExtra("topicID"));

        row(topics, 0).findViewById(R.id.tv_topic_delete).performClick();
        // Deleting asks for confirmation first, and only the positive button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmdialog_positive).performClick();
        StandIn.waitFor(() -> rows(topics) == 1);
        assertEquals("图书馆开放时间调整", text(topics, row(topics, 0), R.id.tv_topic_title));
        // The list drops to one row and the topic record is also gone from the server.
        assertNull(standIn.server.getState().findOne("topics", "id", 1002));
    }

    @Test
    public void myFollowsAndFansOpenTheUsersPage() throws Exception {
        // student2 already follows student1; student1 follows student2 back
        standIn.server.getState().list("follows").add(JSON.parseObject("{\"from\":1,\"to\":2}"));
        final MyFollow_Activity follows = Robolectric.buildActivity(MyFollow_Activity.class, openFromMyTab(R.id.my_follows)).setup().get();
        StandIn.waitFor(() -> rows(follows) == 1);
        row(follows, 0).performClick();
        // Tapping a row opens the user's page, identified by the "username" extra.
        assertEquals("student2", shadowOf(follows).getNextStartedActivity().getStringExtra("username"));

        final MyFans_Activity fans = Robolectric.buildActivity(MyFans_Activity.class, openFromMyTab(R.id.my_fans)).setup().get();
        StandIn.waitFor(() -> rows(fans) == 1);
        assertEquals("李四", text(fans, row(fans, 0), R.id.tv_topic_title));
        row(fans, 0).performClick();
        assertEquals("student2", shadowOf(fans).getNextStartedActivity().getStringExtra("username"));
    }

    @Test
    public void pictureWithNoMediaRowCroppedIntoTheResultIsUploaded() throws Exception {
        final My_UserData_Activity profile = Robolectric.buildActivity(My_UserData_Activity.class).setup().get();
        // a picture from downloads has no row in the media store
        RoboCursor noRow = new RoboCursor();
        noRow.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        shadowOf(profile.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noRow);
        profile.findViewById(R.id.re_mypic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_source_album).performClick();
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/msf:24");
        shadowOf(profile).receiveResult(nextForResult(profile, My_UserData_Activity.REQUEST_PICK_IMAGE), Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = nextForResult(profile, My_UserData_Activity.REQUEST_CROP_IMAGE);
        // With no file path found, the crop step is given the picked content Uri itself.
        assertEquals(picked, crop.getData());

        // the crop app writes no file and hands the picture back in its result
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // The crop result carries the picture as a Bitmap in the "data" extra, and that bitmap is
        // what gets uploaded.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(18, 18, Bitmap.Config.ARGB_8888)));
        StandIn.waitFor(() -> "头像已更新".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(standIn.server.getState().findOne("userProfiles", "userId", 1).getString("avatar").startsWith("data:image/jpg;base64,/9j/"));
    }

    @Test
    public void photoTakenWhileTheScreenWasMadeAgainIsCropped() throws Exception {
        // Camera permission, camera hardware and mounted storage are all set, so the camera option
        // goes straight to the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<My_UserData_Activity> screen = Robolectric.buildActivity(My_UserData_Activity.class).setup();
        screen.get().findViewById(R.id.re_mypic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_source_camera).performClick();
        Intent capture = nextForResult(screen.get(), My_UserData_Activity.REQUEST_CAPTURE_IMAGE);

        // the system ends the screen while the camera is open and makes it again for the result
        Bundle saved = new Bundle();
        // The first activity is saved to a bundle and destroyed, so the capture result arrives at
        // a new instance created from that bundle.
        screen.pause().saveInstanceState(saved).stop().destroy();
        My_UserData_Activity again = Robolectric.buildActivity(My_UserData_Activity.class).setup(saved).get();
        // A null result intent means the only record of where the photo went is the output Uri
        // kept in the saved state.
        shadowOf(again).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = nextForResult(again, My_UserData_Activity.REQUEST_CROP_IMAGE);
        // The crop reads the photo from the same Uri the capture was told to write to, which shows
        // that Uri survived recreation.
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        assertTrue(crop.hasExtra(MediaStore.EXTRA_OUTPUT));
    }
}
