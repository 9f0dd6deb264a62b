/*
 * Checks that the application object declared in the manifest starts up, registers its shared
 * beans with BeanFactoryHelper, and reads the token from the same ApplicationPreference bean that
 * tests write to. It also checks that several connectivity events received while the network was
 * marked unavailable produce only one NET_RESTORE_ACTION broadcast, and only after a delay.
 */
package com.belvaza.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;
import com.beldatix.remote.RemoteAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsFromManifestAndServesItsBeans() {
        SystemApplication application = (SystemApplication) RuntimeEnvironment.getApplication();
        // The static accessor returns the same instance Robolectric created from the manifest.
        assertSame(application, SystemApplication.getSystemApplication());
        ApplicationPreference preference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
        assertNotNull(preference);
        assertNotNull(BeanFactoryHelper.getFactory().getBean(AppDataStore.class));
        assertSame(application, BeanFactoryHelper.getFactory().getBean(SystemApplication.class));
        assertNotNull(BeanFactoryHelper.getFactory().getBean(RemoteAccessor.class));

        preference.setToken("token-1");
        // A token written through the preference bean is read back through the application, so
        // both share one store.
        assertEquals("token-1", application.getToken());
    }

    @Test
    public void connectivityBackBroadcastsNetRestoreOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final int[] received = {0};
        // The anonymous receiver only counts how many net-restore broadcasts arrive.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter(SystemApplication.NET_RESTORE_ACTION));

        // The network is marked unavailable before each event, so each one is handled starting
        // from the unavailable state.
        SystemApplication.setNetworkAvailable(false);
        NetRestoreReceiver receiver = new NetRestoreReceiver();
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SystemApplication.setNetworkAvailable(false);
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // No broadcast has been sent yet, so both events are still waiting on the delay.
        assertEquals(0, received[0]);

        // Sleeps 3.5 seconds of real time and then idles the main looper, so the delayed work
        // runs. Two events yield one broadcast.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received[0]);
    }
}
