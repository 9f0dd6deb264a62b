/*
 * Accepts a host when the configured server URL contains "://" followed by that host name, and
 * otherwise defers to the platform's default verifier.
 */
package com.belvaza.support;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 校验服务器主机名：配置的远程服务器地址或系统默认规则
 */
public class HostnameVerifierImpl implements HostnameVerifier {

    private final SystemApplication application;

    public HostnameVerifierImpl(SystemApplication application) {
        this.application = application;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        // The check is a substring test on the whole URL, so it relies on getServerUrl returning a
        // non-null string.
        return application.getServerUrl().contains("://" + hostname)
                || HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
