/*
 * The start launcher (the host's part, with Robolectric as the Android host): starts the stand-in
 * server, points the app's remote-server setting at it, lets Robolectric create the Application
 * from the manifest, grants the permissions the manifest asks for (as an install that grants them
 * does), starts the manifest's launcher activity, runs the main looper until the app
 * settles, following each activity the app starts, prints each one it reaches, and writes a PNG
 * of the screen it ends on to target/start.png. What a user does after that, a user does.
 *
 *   mvn -q -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package campus.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.io.OutputStream;

import campus.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** How long the app may stay without starting another activity before it counts as settled. */
    private static final long SETTLE_MILLIS = 5000;

    @Test
    public void start() throws Exception {
        launch();
    }

    /** The start; returns the activity it ends on. */
    Activity launch() throws Exception {
        StandInServer server = StandInServer.start(0, "stubs/server/data.json");
        try {
            ApplicationPreference preference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
            preference.setRemoteAvailable(true);
            preference.setRemoteHttps(false);
            preference.setRemoteIp("127.0.0.1");
            preference.setRemotePort(server.getPort());
            preference.setRemoteService("");

            String packageName = RuntimeEnvironment.getApplication().getPackageName();
            String[] requested = RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(requested);
            }

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity current = run(launch);
            writePng(current, "target/start.png");
            return current;
        } finally {
            server.stop();
        }
    }

    /** Starts the activity of the intent, then each activity it starts, until none is started. */
    @SuppressWarnings("unchecked")
    static Activity run(Intent intent) throws Exception {
        Activity current = null;
        while (intent != null) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("activity: " + type.getName());
            current = Robolectric.buildActivity(type, intent).setup().get();
            intent = settle();
        }
        return current;
    }

    /** Runs the main looper until an activity is started (returned) or the app stays quiet. */
    static Intent settle() throws InterruptedException {
        long quietUntil = System.currentTimeMillis() + SETTLE_MILLIS;
        while (System.currentTimeMillis() < quietUntil) {
            // The main looper's clock moves on with the wall clock, so delayed posts and timers run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void writePng(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + path);
    }
}
