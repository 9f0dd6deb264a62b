/*
 * Checks how ApplicationPreference.getServerUrl builds the URL from the remote setting, and that
 * it falls back to the default once the remote setting is off.
 */
package com.beldatix.app.support;

import static org.junit.Assert.assertEquals;

import com.beldatix.mobile.core.context.BeanFactoryHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerUrlTest {

    @Test
    public void remoteSettingDecidesServerUrl() {
        ApplicationPreference preference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
        // The default is read before anything changes, so the last assertion compares against the
        // untouched value.
        String defaultUrl = preference.getServerUrl();

        preference.setRemoteAvailable(true);
        preference.setRemoteIp("127.0.0.1");
        preference.setRemotePort(8080);
        preference.setRemoteService("campus");
        assertEquals("http://127.0.0.1:8080/campus/", preference.getServerUrl());

        preference.setRemoteHttps(true);
        preference.setRemotePort(80);
        preference.setRemoteService("");
        // With https, port 80 is left out of the URL, and an empty service leaves only the
        // trailing slash after the host.
        assertEquals("https://127.0.0.1/", preference.getServerUrl());

        preference.setRemoteAvailable(false);
        assertEquals(defaultUrl, preference.getServerUrl());
    }
}
