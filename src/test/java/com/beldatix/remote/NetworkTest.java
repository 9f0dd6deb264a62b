/*
 * Exercises RemoteAccessor and HttpClient against the StandIn server after a real key exchange and
 * a saved token. All requests are asynchronous. Each test hands over a callback that records what
 * it receives, then polls StandIn.waitFor until something arrives. The cases are a decoded
 * success, a refusal under an unknown session, a call to an absolute URL, and a call to a stopped
 * server.
 */
package com.beldatix.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldatix.mobile.client.ResponseData;
import com.beldatix.remote.support.TextTaskCallback;
import com.belvaza.hekeda.http.HttpCallback;
import com.belvaza.hekeda.http.HttpClient;
import com.belvaza.hekeda.jpush.PrametSessionData;
import com.belvaza.hekeda.jpush.PushTagsListInfoResponseData;
import com.belvaza.hekeda.jpush.PushTagsListInfoResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import campus.testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start().exchangeKeys();
        StandIn.preference().setToken("token-student1");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Records what a TextTaskCallback is handed. */
    static class Recorder<T> extends TextTaskCallback<T> {
        /**
         * This object is returned from createResponseData for any response text, so the test
         * chooses which ResponseData type decodes the answer.
         */
        final ResponseData<T> responseData;
        T data;
        String failed;
        RemoteAccessorException error;

        Recorder(ResponseData<T> responseData) {
            this.responseData = responseData;
        }

        @Override
        protected ResponseData<T> createResponseData(String text) {
            return responseData;
        }

        @Override
        protected void success(T result) {
            data = result;
        }

        @Override
        protected void failed(String message) {
            failed = message;
        }

        @Override
        public void error(RemoteAccessorException e) {
            error = e;
        }

        /**
         * done turns true once any outcome field is set, so waitFor stops on success, failure or
         * error alike; a success carrying a null result would not count.
         */
        boolean done() {
            return data != null || failed != null || error != null;
        }
    }

    @Test
    public void pushTagsComeFromTheServersStateThroughTheSession() throws Exception {
        final Recorder<PushTagsListInfoResult> callback = new Recorder<PushTagsListInfoResult>(new PushTagsListInfoResponseData());
        StandIn.accessor().request("campus/servicenew.action", null, new PrametSessionData().toJsonString(), callback);
        StandIn.waitFor(callback::done);

        // The alias and tags match records in the server's data file, which shows that the session
        // from exchangeKeys was accepted and the answer decoded.
        assertEquals(1001, callback.data.getAlias());
        assertEquals(Arrays.asList("school_10001", "grade_2019"), callback.data.getTags());
    }

    @Test
    public void requestUnderAWrongSessionIsRefused() throws Exception {
        // This replaces the session saved by exchangeKeys, so the server refuses the request and a
        // message mentioning 403 reaches failure instead of success.
        StandIn.preference().setMSession("no-such-session");
        // A one-element array is used because the anonymous callback can only write through a
        // captured final variable.
        final String[] failure = new String[1];
        StandIn.accessor().request("campus/servicenew.action", null, new PrametSessionData().toJsonString(), new RemoteCallbackHandler() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void failure(String errorCode, String message) {
                failure[0] = message;
            }
        });
        StandIn.waitFor(() -> failure[0] != null);
        assertTrue(failure[0].contains("403"));
    }

    @Test
    public void portalCallWithAbsoluteUrlReachesTheStandIn() throws Exception {
        final String[] body = new String[1];
        // The host in this URL is not the configured server, yet the body must come from the
        // StandIn server's data.
        HttpClient.get("http://campus.example/rrt-quanzi/group/mine", null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }
        });
        StandIn.waitFor(() -> body[0] != null);
        assertTrue(body[0].contains("跳蚤市场"));
    }

    @Test
    public void unreachableServerCallsTheErrorCallback() throws Exception {
        // The server is stopped before the request is sent, so the connection fails and done
        // becomes true through error, which the assertion requires to be set.
        standIn.stop();
        final Recorder<PushTagsListInfoResult> callback = new Recorder<PushTagsListInfoResult>(new PushTagsListInfoResponseData());
        StandIn.accessor().request("campus/servicenew.action", null, new PrametSessionData().toJsonString(), callback);
        StandIn.waitFor(callback::done);
        assertNotNull(callback.error);
    }
}
