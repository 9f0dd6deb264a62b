/*
 * Drives CapecHostApduService the way the NFC stack does. APDUs go in as MSG_COMMAND_APDU messages
 * on the messenger returned by onBind, and replies come back through the reader messenger into
 * answers. setUp starts the StandIn server and sets virtualcardstatus to 1 on user 1's virtual
 * card. Each test then builds the service with or without card data. It checks the hex answers
 * together with what LocalCacheStore holds for customer 10001 and card 3000000001.
 */
package cn.drarara.hce.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IMessenger;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import cn.drarara.hce.util.LocalCacheStore;
import cn.drarara.hce.util.apdu.ApduConstants;
import cn.drarara.hce.util.se.Hex;
import cn.drarara.hce.vo.UserInfoVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import campus.testing.StandIn;

/** A card reader's view: APDUs go to the service through its binder, as the NFC stack sends them. */
@RunWith(RobolectricTestRunner.class)
public class CapecHostApduServiceTest {

    private static final byte[] SELECT = Hex.decodeHexString("00A404000BF043414D5055534341524400");

    private StandIn standIn;
    private ServiceController<CapecHostApduService> controller;
    private Messenger service;
    private final List<byte[]> answers = new ArrayList<>();
    /**
     * This handler runs on the main looper, so replies are recorded only while StandIn.waitFor
     * idles it; messages other than MSG_RESPONSE_APDU are ignored.
     */
    private final Handler readerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HostApduService.MSG_RESPONSE_APDU) {
                answers.add(msg.getData().getByteArray(HostApduService.KEY_DATA));
            }
        }
    };
    /** The NFC stack lives in another process: its messenger receives copies, as a binder delivers them. */
    private final Messenger reader = new Messenger(new IMessenger.Stub() {
        @Override
        public void send(Message msg) {
            // Posting a copy leaves the service's own Message untouched, so the recorded answer
            // does not depend on anything the service does with that object afterwards.
            readerHandler.sendMessage(Message.obtain(msg));
        }
    });

    @Before
    public void setUp() throws Exception {
        standIn = StandIn.start();
        // findOne picks the virtualCards record whose userId is 1 and edits it in the server's
        // live state, so the change applies to the requests the service makes during the test.
        standIn.server.getState().findOne("virtualCards", "userId", 1).put("virtualcardstatus", "1");
    }

    @After
    public void tearDown() {
        controller.destroy();
        standIn.stop();
    }

    /** The card data PwdActivity hands the service once the card is opened. */
    private static String cardInfo() {
        // The toString form of this filled UserInfoVo is what the tests pass as CARD_INFO and put
        // into the cache. Its asn and customer code are the keys used in every cache lookup below.
        UserInfoVo vo = new UserInfoVo();
        vo.setAsn(3000000001L);
        vo.setCustomerCode("10001");
        vo.setUnitCode("D10001");
        vo.setMobile("13800000001");
        vo.setOutId("EC2019001");
        vo.setSessionId("token-student1");
        vo.setUserName("张三");
        return vo.toString();
    }

    private void bind(Intent start) {
        controller = Robolectric.buildService(CapecHostApduService.class, start).create();
        // When start is null the service is only created and never receives a start command, so
        // card data can reach it only through the cache.
        if (start != null) {
            controller.startCommand(0, 1);
        }
        // The binder returned for the HostApduService interface action is wrapped in a Messenger,
        // the same channel the platform uses to deliver APDUs.
        service = new Messenger(controller.get().onBind(new Intent(HostApduService.SERVICE_INTERFACE)));
    }

    /**
     * Sends one APDU and returns the newest answer as hex. The answer count is taken first so the
     * method waits for the reply to this command. For example, with two answers already recorded
     * it waits for a third and encodes answers.get(2).
     */
    private String tap(byte[] apdu) throws Exception {
        int before = answers.size();
        Message msg = Message.obtain(null, HostApduService.MSG_COMMAND_APDU);
        Bundle data = new Bundle();
        data.putByteArray(HostApduService.KEY_DATA, apdu);
        msg.setData(data);
        msg.replyTo = reader;
        service.send(msg);
        StandIn.waitFor(() -> answers.size() > before);
        return Hex.encodeHexString(answers.get(answers.size() - 1));
    }

    private LocalCacheStore cache() {
        // A new LocalCacheStore is built on every call, so each poll reads the stored values
        // afresh as background work updates them.
        return new LocalCacheStore(RuntimeEnvironment.getApplication());
    }

    @Test
    public void readerIsAnsweredWithTheCardOnceFingerInfoAndKeyAreFetched() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CapecHostApduService.class);
        start.putExtra(CapecHostApduService.CARD_INFO, cardInfo());
        bind(start);
        // Once started with card data the service fetches the key in the background; waiting for
        // it here means the later taps see a cached key.
        StandIn.waitFor(() -> cache().getDraraRaKey("10001", "3000000001") != null);

        // first tap: no finger info yet, refused while it is fetched
        assertEquals("6A82", tap(SELECT));
        // Waits until the finger info for this card is cached; the SCARDSNR value ties it to the
        // server's data.
        StandIn.waitFor(() -> cache().getFingerInfo("10001", "3000000001") != null);
        assertEquals("80000000000000A1", cache().getFingerInfo("10001", "3000000001").SCARDSNR);

        assertEquals("9000", tap(SELECT));
        String challenge = tap(Hex.decodeHexString("0084000008"));
        // 20 hex characters are 10 bytes: 8 bytes of data followed by the two status bytes 9000.
        assertEquals(20, challenge.length());
        assertTrue(challenge.endsWith("9000"));
        String record = tap(ApduConstants.KEY_COMMAND_2);
        // 30 * 2 + 4 hex characters: 30 bytes of record data plus the 4 hex characters of the
        // status.
        assertEquals(30 * 2 + 4, record.length());
        assertTrue(record.endsWith("9000"));
        // A command outside the handled set is answered 6D00, not with the 6A82 refusal.
        assertEquals("6D00", tap(Hex.decodeHexString("00CA000000")));
    }

    @Test
    public void keyCommandWithNoCachedKeyFetchesOneAndAnswersAfterwards() throws Exception {
        // the card data restored from an earlier start, finger info cached, no key yet
        cache().putString("cn.drarara.hce.core.CACHE_CARDDATA", cardInfo());
        // Binding with no intent means the only card data the service can find is the cache entry
        // put just above.
        bind(null);
        assertEquals("6A82", tap(SELECT));
        StandIn.waitFor(() -> cache().getFingerInfo("10001", "3000000001") != null);
        // No key is cached at this point, so the following key command takes the path that fetches
        // one on demand.
        assertNull(cache().getDraraRaKey("10001", "3000000001"));

        String balance = tap(ApduConstants.KEY_COMMAND_1);
        // 4 * 2 + 4 hex characters means 4 bytes of data plus the status; the key showing up in
        // the cache afterwards shows that this command triggered the fetch.
        assertEquals(4 * 2 + 4, balance.length());
        assertTrue(balance.endsWith("9000"));
        assertNotNull(cache().getDraraRaKey("10001", "3000000001"));
    }

    @Test
    public void withoutCardDataEveryTapIsRefused() throws Exception {
        Intent stop = new Intent(RuntimeEnvironment.getApplication(), CapecHostApduService.class);
        // Even with card data cached, an empty CARD_INFO makes the service drop the cached entry
        // and refuse taps with a toast, as the three assertions check.
        stop.putExtra(CapecHostApduService.CARD_INFO, "");
        cache().putString("cn.drarara.hce.core.CACHE_CARDDATA", cardInfo());
        bind(stop);
        assertEquals("6A82", tap(SELECT));
        assertEquals("未开通虚拟校园卡！", ShadowToast.getTextOfLatestToast());
        assertNull(cache().getString("cn.drarara.hce.core.CACHE_CARDDATA"));
    }
}
