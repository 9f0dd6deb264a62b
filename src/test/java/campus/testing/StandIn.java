/*
 * Starts StandInServer from stubs/server/data.json and points ApplicationPreference's remote
 * setting at it over plain HTTP. It passes port 0 and reads the port actually used back with
 * getPort. Tests call start, then optionally exchangeKeys to get a session, then make requests
 * through accessor and poll with waitFor, and call stop when they finish. preference and accessor
 * return the same beans the app code uses, so any setting changed here is what the app sees.
 */
package campus.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;
import com.belvaza.rest.entities.login.ChangeKeyReqData;
import com.belvaza.rest.entities.login.ChangeKeyResponseData;
import com.belvaza.rest.entities.login.ChangeKeyResult;
import com.belvaza.utils.KeyPairCodec;
import com.belvaza.utils.KeyPairUtils;
import com.belvaza.utils.SessionCodec;

import java.lang.reflect.Field;
import java.util.Map;

import campus.standin.StandInServer;

/**
 * Test helper: starts the stand-in server, points the app's remote-server setting at it
 * (as the network-config dialog does), and exchanges keys and signs in as the app does.
 */
public class StandIn {

    public final StandInServer server;

    private StandIn(StandInServer server) {
        this.server = server;
    }

    public static StandIn start() throws Exception {
        StandInServer server = StandInServer.start(0, "stubs/server/data.json");
        ApplicationPreference preference = preference();
        preference.setRemoteAvailable(true);
        preference.setRemoteHttps(false);
        preference.setRemoteIp("127.0.0.1");
        preference.setRemotePort(server.getPort());
        // With an empty service path the server URL is only scheme, host and port plus a trailing
        // slash, as ServerUrlTest checks.
        preference.setRemoteService("");
        // the circle cache's helper lives as long as the process; each test has its own app and files
        Field cacheHelper = Class.forName("com.belvaza.db.BbsDbHelper").getDeclaredField("instance");
        cacheHelper.setAccessible(true);
        cacheHelper.set(null, null);
        return new StandIn(server);
    }

    public static ApplicationPreference preference() {
        return BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
    }

    public static RemoteAccessor accessor() {
        return BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class);
    }

    /** The splash's key exchange: afterwards the session codec carries every request. */
    public StandIn exchangeKeys() throws Exception {
        // Order matters here. The exchange request is itself encoded by a KeyPairCodec built from
        // a freshly generated key pair. Its result supplies the session and app key that are saved
        // in preferences. Only after that is the codec switched to SessionCodec for every later
        // request.
        Map<String, Object> keys = KeyPairUtils.generateKeys();
        ChangeKeyReqData request = new ChangeKeyReqData();
        request.setKey(KeyPairUtils.getPublicKey(keys));
        accessor().setCodec(new KeyPairCodec(KeyPairUtils.getPublicKey(keys), KeyPairUtils.getPrivateKey(keys)));
        ChangeKeyResult result = accessor().execute(request.getRequestMethod(), null, request.toJsonString(), new ChangeKeyResponseData());
        preference().setMSession(result.getSession());
        preference().setAppKey(result.getKey());
        accessor().setCodec(new SessionCodec());
        return this;
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    public static void waitFor(Condition condition) throws InterruptedException {
        // The budget is ten seconds of wall-clock time. The condition is checked before any wait,
        // so one that already holds returns without idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            // Idling the main looper runs the callbacks that background threads posted there;
            // without it, answers delivered on the main thread would never be seen.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public interface Condition {
        boolean done();
    }

    public void stop() {
        server.stop();
    }
}
