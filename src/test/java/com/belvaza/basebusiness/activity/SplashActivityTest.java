/*
 * Runs SplashActivity against the StandIn server and follows where it leads. A saved token the
 * server accepts opens IndexActivity, while a refused one clears the login and lands on
 * LandPageActivity. A photo splash holds the move for its display time, and an app link opens its
 * page after sign-in. A failed key exchange shows the network dialog, whose OK button retries with
 * the entered settings. Every test drives the main looper through next, which returns the first
 * activity the application starts.
 */
package com.belvaza.basebusiness.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.belvaza.rest.entities.login.LoginUserResult;
import com.belvaza.splashscreen.model.SplashscreenPhoto;
import com.belvaza.support.SystemApplication;
import com.belvaza.ui.activity.IndexActivity;
import com.belvaza.ui.activity.LandPageActivity;
import com.belvaza.web.api.JsMethodWebViewActivity;
import com.quanotra.MobileCampus.haust.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import campus.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a new process: the splash has not run yet (the flag is static, the test sandbox is shared)
        SystemApplication.setLaunched(false);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Runs the main looper, its clock moving on, until the app starts an activity (or the time is up). */
    static Intent next(long looperMillis) throws InterruptedException {
        // The deadline is on the looper clock, which idleFor moves on by 50 ms each round, so
        // next(20000) allows up to 400 rounds. The 20 ms real sleeps give network threads time to
        // answer.
        long end = SystemClock.uptimeMillis() + looperMillis;
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // reported by next only once.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        // null means the time ran out with no activity started, which the dialog test relies on.
        return null;
    }

    static SplashActivity splash(Intent intent) {
        // setup runs the activity through create, start, resume and visible, so the splash has
        // begun its work when this returns.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void savedTokenSignsInAndOpensTheMainScreen() throws Exception {
        StandIn.preference().setLoginName("student1");
        StandIn.preference().setToken("token-student1");
        splash(null);
        Intent started = next(20000);
        assertEquals(IndexActivity.class.getName(), started.getComponent().getClassName());
        LoginUserResult user = BeanFactoryHelper.getFactory().getBean(LoginUserResult.class);
        // The LoginUserResult bean holding the saved token shows that sign-in stored the user
        // where the rest of the app reads it.
        assertEquals("token-student1", user.getToken());
        assertEquals("张三", StandIn.preference().getUserInfo().getName());
    }

    @Test
    public void refusedTokenLeadsToTheLandPageAndIsCleared() throws Exception {
        StandIn.preference().setLoginName("student1");
        StandIn.preference().setToken("token-expired");
        splash(null);
        assertEquals(LandPageActivity.class.getName(), next(20000).getComponent().getClassName());
        // A cleared token may read as null or as empty, so both are accepted.
        assertTrue(StandIn.preference().getToken() == null || StandIn.preference().getToken().isEmpty());
        assertNull(BeanFactoryHelper.getFactory().getBean(LoginUserResult.class));
    }

    @Test
    public void splashWaitsForThePhotoCountdown() throws Exception {
        StandIn.preference().setUserInfo(new LoginUserResult());
        StandIn.preference().setSplashScreen("http://127.0.0.1:" + standIn.server.getPort() + "/splash.png");
        SplashscreenPhoto photo = new SplashscreenPhoto();
        photo.setType(0);
        // The assertion below needs at least 8000 ms of looper time before the next activity
        // starts, for a display duration of 8.
        photo.setDisplayDuration(8);
        StandIn.preference().setSplashscreenPhoto(photo);
        // start is read on the same looper clock that next advances, so the difference measures
        // looper time rather than wall time.
        long start = SystemClock.uptimeMillis();
        splash(null);
        Intent started = next(30000);
        assertEquals(LandPageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(SystemClock.uptimeMillis() - start >= 8000);
    }

    @Test
    public void appLinkOpensItsPageOnceTheSavedLoginHasSignedIn() throws Exception {
        StandIn.preference().setLoginName("student1");
        StandIn.preference().setToken("token-student1");
        // as the virtual card's 使用说明 makes it
        Intent link = new Intent().setData(Uri.parse("campusapp://campusapp.example?page=webBrowser&data={\"url\":\"https://m.campusapp.example/h5/a.html\"}"));
        // Confirms the manifest routes this link to SplashActivity before the test hands the link
        // to it directly.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        splash(link);
        Intent started = next(20000);
        assertEquals(JsMethodWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The page opens only after the saved token has signed in, as the token in the
        // LoginUserResult bean shows.
        assertEquals("token-student1", BeanFactoryHelper.getFactory().getBean(LoginUserResult.class).getToken());
        JsMethodWebViewActivity page = Robolectric.buildActivity(JsMethodWebViewActivity.class, started).setup().get();
        // The web view has loaded the url taken from the link's data parameter.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/h5/a.html"));
    }

    @Test
    public void failedExchangeShowsTheNetworkDialogWhoseOkRetries() throws Exception {
        int port = standIn.server.getPort();
        // Port 1 is not the server's port, so the first key exchange cannot reach it.
        StandIn.preference().setRemotePort(1);
        SplashActivity activity = splash(null);
        // After three seconds of looper time no activity has started; the failure shows a dialog
        // instead.
        assertNull(next(3000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((CheckBox) dialog.findViewById(R.id.isRemoteService)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.config_netWork_ip)).setText("127.0.0.1");
        // an empty port keeps the saved one: the exchange fails again and the dialog comes back
        ((EditText) dialog.findViewById(R.id.config_netWork_port)).setText("");
        dialog.findViewById(R.id.messagedialog_positive).performClick();
        assertNull(next(5000));
        assertTrue(dialog.isShowing());
        // The saved port is still 1, so leaving the port field empty kept the earlier value.
        assertEquals(1, activity.preference.getRemotePort());
        ((EditText) dialog.findViewById(R.id.config_netWork_port)).setText(String.valueOf(port));
        dialog.findViewById(R.id.messagedialog_positive).performClick();
        assertEquals(LandPageActivity.class.getName(), next(20000).getComponent().getClassName());
        // The port typed into the dialog was saved, and the retry that used it reached the server.
        assertEquals(port, activity.preference.getRemotePort());
    }
}
