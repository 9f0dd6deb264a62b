/*
 * Emulates a contactless card for a reader by answering command APDUs through Android's host card
 * emulation. User card JSON arrives in a start intent, or from the local cache on creation, and is
 * parsed into userInfo, which every later APDU needs. For each APDU, processCommandApdu gathers
 * card fields and finger data and hands them to CapecHceCoreUtil.doProcessCmdApdu. Finger data
 * comes from a cached record refreshed by FingerInfoTask, or from fixed values in offline mode.
 * Key commands also need a cached session key; when none is cached, CmdApduTask fetches it and its
 * callback answers later through sendResponseApdu.
 */
package cn.drarara.hce.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.drarara.hce.remote.api.task.CmdApduTask;
import cn.drarara.hce.remote.api.task.FingerInfoTask;
import cn.drarara.hce.remote.api.task.HceFingerprintTask;
import cn.drarara.hce.util.CapecHceCoreUtil;
import cn.drarara.hce.util.CrashReporter;
import cn.drarara.hce.util.DateDiffUtil;
import cn.drarara.hce.util.ExceptionUtil;
import cn.drarara.hce.util.LocalCacheStore;
import cn.drarara.hce.util.StringUtils;
import cn.drarara.hce.util.apdu.ApduConstants;
import cn.drarara.hce.util.network.CapecHceNetworkClient;
import cn.drarara.hce.util.network.res.ResData;
import cn.drarara.hce.util.network.res.ResGetFingerInfoBean;
import cn.drarara.hce.util.network.res.ResHceGetDraraRaKey;
import cn.drarara.hce.util.se.ApduResponseUtil;
import cn.drarara.hce.util.se.ByteUtil;
import cn.drarara.hce.util.se.Hex;
import cn.drarara.hce.util.task.RemoteLogTask;
import cn.drarara.hce.util.task.SessionKeyTask;
import cn.drarara.hce.vo.UserInfoVo;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Locale;

/**
 * Holds the state shared by the APDU handler and the two callback classes below: userInfo, the
 * cache store, the running tasks and the per-tap flags.
 */
public class CapecHostApduService extends HostApduService {

    final String tag = getClass().getName();
    /**
     * Intent extra key whose value is the user card JSON. The same JSON is copied into the cache
     * under a separate key so that onCreate can restore it.
     */
    public final static String CARD_INFO = "com.drarara.hce.core.CARD_INFO";

    /**
     * Null means no card is open, and processCommandApdu then answers statusFileNotFound to every
     * command.
     */
    private UserInfoVo userInfo = null;

    private LocalCacheStore cacheStore;

    /**
     * Created on first use and kept, so only the context passed on that first call is used.
     */
    private LocalCacheStore getCacheStore(Context context) {
        if (cacheStore == null) {
            cacheStore = new LocalCacheStore(context);
        }
        return cacheStore;
    }

    private static final byte[] statusSuccess = Hex.decodeHexString("9000");
    static final byte[] statusFileNotFound = Hex.decodeHexString("6A82");
    /**
     * Filled only after a successful command that starts with the cached-response prefix, and
     * cleared on other paths, so it holds at most the first 8 bytes of that response.
     */
    private byte[] lastResponse = null;//最后一次返回数据
    private boolean sessionValid = false;
    boolean linked = false;

    /**
     * Returns null for blank input and when fastjson fails to parse, so every caller must
     * null-check the result.
     */
    private <T> T parseJson(String json, Class<T> cls) {
        T resObj = null;
        if (!StringUtils.isBlank(json)) {
            try {
                resObj = JSONObject.parseObject(json, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resObj;
    }

    private FingerInfoTask fingerInfoTask;
    private HceFingerprintTask hceFingerprintTask;
    private SessionKeyTask sessionKeyTask;
    private CmdApduTask cmdApduTask;
    /**
     * When true, processCommandApdu makes no network calls. Card serial and finger data come from
     * userInfo and fixed values, and key commands run with null keys and zero times.
     */
    private boolean offlineMode = false;//离线模式

    /**
     * Only a task in RUNNING state is cancelled; cancel(true) also asks AsyncTask to interrupt its
     * worker thread.
     */
    private void cancelTask(AsyncTask<Integer, Integer, ResData> task) {
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
    }

    /**
     * Builds a new RemoteLogTask from the current userInfo for each message. Any exception,
     * including one raised when userInfo is null, is caught and printed, so logging never
     * interrupts the caller.
     */
    private void reportLog(String place, String msg) {
        try {
            RemoteLogTask logTask = new RemoteLogTask(this,
                    userInfo.getCustomerCode(),
                    userInfo.getUnitCode(),
                    userInfo.getMobile(),
                    String.valueOf(userInfo.getAsn()),
                    userInfo.getSessionId());
            logTask.upload(place, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始通信
    private byte[] startCmdApduTask(byte[] pApdu, String cardsnr, String uname,
                                    String outid, byte cardstatus, int fingercount,
                                    String finger1, String finger2) {
        // While a key fetch is running, a further call starts nothing. Only the APDU held by the
        // running task's callback is then answered later.
        if (!isTaskRunning(cmdApduTask)) {
            cmdApduTask = new CmdApduTask(getApplicationContext(),
                    userInfo.getCustomerCode(), userInfo.getUnitCode(),
                    userInfo.getMobile(), userInfo.getAsn(), userInfo.getSessionId(),
                    cardsnr, new CmdApduCallback(this, pApdu, cardsnr, uname,
                    outid, cardstatus, fingercount, finger1, finger2));
            // Before Honeycomb, execute already used a thread pool. Later versions serialize plain
            // execute, so the pool executor keeps this fetch from queuing behind other AsyncTasks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                cmdApduTask.execute();
            } else {
                cmdApduTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        // Always returns null. When processCommandApdu returns this, HostApduService waits for the
        // answer that CmdApduCallback sends through sendResponseApdu.
        return null;
    }

    //获取指静脉数据
    private ResGetFingerInfoBean getFingerInfo() {
        // The cached record is returned even when stale, so a tap is served from cache while a
        // refresh runs in the background. Only a missing record makes the caller fail the tap.
        ResGetFingerInfoBean fingerInfoBean = getCacheStore(getApplicationContext())
                .getFingerInfo(userInfo.getCustomerCode(), String.valueOf(userInfo.getAsn()));
        // A refresh starts when nothing is cached, or when a cache time is set and DateDiffUtil
        // reports more than 2 elapsed. A cached record with a blank cache time is never refreshed
        // here.
        if (fingerInfoBean == null || (StringUtils.isNotBlank(fingerInfoBean.getCacheTime())
                && DateDiffUtil.elapsedSince(fingerInfoBean.getCacheTime()) > 2)) {
            if (!isTaskRunning(fingerInfoTask)) {
                fingerInfoTask = new FingerInfoTask(getApplicationContext(),
                        userInfo.getCustomerCode(), userInfo.getUnitCode(),
                        userInfo.getMobile(),
                        userInfo.getAsn(), userInfo.getSessionId(),
                        new FingerInfoCallback(this));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    fingerInfoTask.execute();
                } else {
                    fingerInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
        return fingerInfoBean;
    }

    /**
     * A task still PENDING counts as not running, so callers may start a second task beside it.
     */
    private boolean isTaskRunning(AsyncTask<Integer, Integer, ResData> task) {
        return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Restores the last card JSON, so a service the system recreates can answer taps before
        // any new start intent arrives.
        String userInfoString = getCacheStore(getApplicationContext())
                .getString("cn.drarara.hce.core.CACHE_CARDDATA");
        if (StringUtils.isNotBlank(userInfoString)) {
            userInfo = parseJson(userInfoString, UserInfoVo.class);
        }
    }

    @Override
    public void onDeactivated(int reason) {
        // Clears per-tap state so that the next time the reader selects the service it starts with
        // no stored response.
        lastResponse = null;
        sessionValid = false;
        linked = false;
        Log.d(tag, "DISCONNECT");
        switch (reason) {
            case DEACTIVATION_DESELECTED:
                Log.d(tag, "Disconnect by DEACTIVATION_DESELECTED");
                break;
            case DEACTIVATION_LINK_LOSS:
                Log.d(tag, "Disconnect by DEACTIVATION_LINK_LOSS");
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Each of the four tasks is cancelled before the base class tears the service down.
        cancelTask(fingerInfoTask);
        cancelTask(hceFingerprintTask);
        cancelTask(sessionKeyTask);
        cancelTask(cmdApduTask);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sessionValid = false;
        try {
            CrashReporter.init(getApplicationContext());
            // START_STICKY makes the system redeliver a null intent on restart. This branch then
            // clears userInfo, even if onCreate has just restored it from cache.
            if (intent == null) {
                reportLog("onStartCommand", "intent == null");
                userInfo = null;
                return Service.START_STICKY;
            }
            if (!intent.hasExtra(CARD_INFO)) {
                reportLog("onStartCommand", "!intent.hasExtra(CARD_INFO)");
                userInfo = null;
                return Service.START_STICKY;
            }
            String userInfoString = intent.getStringExtra(CARD_INFO);
            if (StringUtils.isNotBlank(userInfoString)) {
                userInfo = parseJson(userInfoString, UserInfoVo.class);
                if (userInfo != null) {
                    // The cache is written only when the JSON parses into a UserInfoVo. JSON that
                    // fails to parse removes the cached copy, so onCreate cannot restore stale
                    // data.
                    getCacheStore(getApplicationContext()).putString("cn.drarara.hce.core.CACHE_CARDDATA", userInfoString);
                    if (!offlineMode) {
                        // Prefetches the session key with no pending APDU, so CmdApduCallback only
                        // stores the key.
                        startCmdApduTask(null, null, null, null, (byte) 0, 0, null, null);
                    }
                } else {
                    getCacheStore(getApplicationContext()).remove("cn.drarara.hce.core.CACHE_CARDDATA");
                }
            } else {
                userInfo = null;
                getCacheStore(getApplicationContext()).remove("cn.drarara.hce.core.CACHE_CARDDATA");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportLog("onStartCommand", CapecHceNetworkClient.getCrashInfo(e));
        }
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        reportLog("onStartCommand", "Service->onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public byte[] processCommandApdu(byte[] pApdu, Bundle extras) {
        byte[] response;
        try {
            // Fewer than 4 bytes cannot hold a command header (CLA, INS, P1, P2), so such commands
            // are rejected the same way as a missing card.
            if (userInfo == null || pApdu.length < 4) {
                lastResponse = null;
                sessionValid = false;
                Toast.makeText(getApplicationContext(), "未开通虚拟校园卡！", Toast.LENGTH_SHORT).show();
                return statusFileNotFound;
            }
            String cardsnr, uname, outid;
            long asn = userInfo.getAsn();
            uname = userInfo.getUserName();
            outid = userInfo.getOutId();
            byte cardstatus = userInfo.getCardStatus();
            int fingercount;
            String finger1, finger2;
            if (!offlineMode) {//非离线模式下载指静脉信息并开始通讯
                ResGetFingerInfoBean fingerInfobean = getFingerInfo();
                if (fingerInfobean != null) {
                    cardsnr = fingerInfobean.SCARDSNR;
                    // The outid from userInfo wins; the finger record's value is used only when
                    // userInfo has none.
                    if (StringUtils.isBlank(outid)) {
                        outid = fingerInfobean.OUTID;
                    }
                    fingercount = fingerInfobean.FINGERCOUNT;
                    finger1 = fingerInfobean.FIRSTFINGER;
                    finger2 = fingerInfobean.SECONDFINGER;
                } else {
                    // When no finger record is cached yet, the tap fails here. The FingerInfoTask
                    // that getFingerInfo started fills the cache for a later tap.
                    lastResponse = null;
                    sessionValid = false;
                    return statusFileNotFound;
                }
            } else {//离线模式不使用网络加密通讯
                // Offline, the card serial is read from userInfo's extend field, and the finger
                // count and both finger values are fixed.
                cardsnr = userInfo.getExtend();
                fingercount = 2;
                finger1 = "030159210000F002E002C000C000C000C000C00080008000C000C000C000C000E000E000E000E000000000000000000000000000000000004C9ED95E41A718FE51275A1E5D31C6BE3F35981E76B7C6FE253D697E3F8A597F3E8F58BF231096DF591359FF4017585F48A2839F24A32C7F4E2BC4DF2D22155C37B243BC68419E5C56C1DE7D6A8A039A570B033A6D8C59FA6CA3437A5688D9FB6C25DABB4DBE1D1B3424C1F82BAE009852BE87B8382716995EBD87F92EAF54B61F0A41140000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
                finger2 = "030156220000F800F000C000C00080008000800080008000800080008000C000C000C000C000E00000000000000000000000000000000000778418DE3F05407E558AD5FE5811571E7315589E3896125E6318031E652804DE482A117E39ABE87E3CB84DBE76BE0ADE4841CB5E480915DF4590ACBF40982BFF1A9967DF6B1A18BF2AA3E79F63AF5A3F389E519C2E1C29BD4FB2911A351B52FB6735DB3B222B66F81F2A0FF945B44DB648B5A81765BACA574E38CCF4624320B462BA612C6237892B00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
            }
            // All four identity fields must be present. Only the first missing one is logged, in
            // the order asn, uname, outid, cardsnr.
            if (asn == 0 || StringUtils.isBlank(uname) || StringUtils.isBlank(outid)
                    || StringUtils.isBlank(cardsnr)) {
                lastResponse = null;
                sessionValid = false;
                if (asn == 0) {
                    reportLog(tag, "pApdu-->asn is null");
                } else if (StringUtils.isBlank(uname)) {
                    reportLog(tag, "pApdu-->uname is null");
                } else if (StringUtils.isBlank(outid)) {
                    reportLog(tag, "pApdu-->outid is null");
                } else if (StringUtils.isBlank(cardsnr)) {
                    reportLog(tag, "pApdu-->cardsnr is null");
                }
                Toast.makeText(getApplicationContext(), "未开通虚拟校园卡！", Toast.LENGTH_SHORT).show();
                return statusFileNotFound;
            }

            // Commands starting with the cached-response prefix are processed without keys. On
            // success, the start of their response is kept in lastResponse.
            if (ByteUtil.startsWith(pApdu, ApduConstants.CACHED_RESPONSE_PREFIX)) {
                String key1 = null;
                String key2 = null;
                float diff_time = 0.0f;
                long timeStamp = 0;
                response = CapecHceCoreUtil.doProcessCmdApdu(pApdu, cardsnr, uname, outid, cardstatus,
                        fingercount, finger1, finger2, key1, key2, diff_time, timeStamp);
                if (ApduResponseUtil.isSuccess(response)) {
                    lastResponse = new byte[8];
                    // The copy is bounded by the last APDU byte read as unsigned, by the 8-byte
                    // buffer and by the response length. For example, a last byte of 0x04 with a
                    // 10-byte response copies 4 bytes, while 0x00 copies none and leaves 8 zero
                    // bytes.
                    int copyLength = Math.min(pApdu[pApdu.length - 1] & 0xFF,
                            Math.min(lastResponse.length, response.length));
                    System.arraycopy(response, 0, lastResponse, 0, copyLength);
                } else {
                    reportLog(tag, String.format(Locale.CHINA, "%1$s [%2$s]",
                            Hex.encodeHexString(pApdu), Hex.encodeHexString(response)));
                    lastResponse = null;
                    sessionValid = false;
                }
                return response;
            }

            // These commands need the cached dynamic key
            if (Arrays.equals(ApduConstants.KEY_COMMAND_5, pApdu)
                    || Arrays.equals(ApduConstants.KEY_COMMAND_1, pApdu)
                    || Arrays.equals(ApduConstants.KEY_COMMAND_2, pApdu)
                    || Arrays.equals(ApduConstants.KEY_COMMAND_3, pApdu)
                    || Arrays.equals(ApduConstants.KEY_COMMAND_4, pApdu)) {
                lastResponse = null;
                String key1 = null;
                String key2 = null;
                float diff_time = 0.0f;
                long timeStamp = 0;
                // The key is looked up by customer code and asn, the same pair that
                // CmdApduCallback stores it under.
                ResHceGetDraraRaKey hceGetDraraRaKey = getCacheStore(this)
                        .getDraraRaKey(userInfo.getCustomerCode(), String.valueOf(asn));
                // Returning null defers the answer. CmdApduCallback later processes this same APDU
                // once the key arrives, or answers statusFileNotFound if the fetch fails.
                if (hceGetDraraRaKey == null && !offlineMode) {
                    return startCmdApduTask(pApdu, cardsnr, uname, outid, cardstatus,
                            fingercount, finger1, finger2);
                }
                // Online, the previous check guarantees a cached key here. Offline, the keys stay
                // null and both times stay zero.
                if (!offlineMode) {
                    key1 = hceGetDraraRaKey.getD();//会话密钥d
                    key2 = hceGetDraraRaKey.getE();//会话密钥e
                    diff_time = hceGetDraraRaKey.getT3();
                    timeStamp = hceGetDraraRaKey.getTimeDiff();
                }
                response = CapecHceCoreUtil.doProcessCmdApdu(pApdu, cardsnr, uname, outid, cardstatus,
                        fingercount, finger1, finger2, key1, key2, diff_time, timeStamp);
                if (!ApduResponseUtil.isSuccess(response)) {
                    reportLog(tag, String.format(Locale.CHINA, "%1$s [%2$s]",
                            Hex.encodeHexString(pApdu), Hex.encodeHexString(response)));
                }
                return response;
            }

            // Any other command drops the stored response and runs without keys or time values.
            lastResponse = null;

            String key1 = null;
            String key2 = null;
            float diff_time = 0.0f;
            long timeStamp = 0;
            response = CapecHceCoreUtil.doProcessCmdApdu(pApdu, cardsnr, uname, outid, cardstatus,
                    fingercount, finger1, finger2, key1, key2, diff_time, timeStamp);
            if (!ApduResponseUtil.isSuccess(response)) {
                reportLog(tag, String.format(Locale.CHINA, "%1$s [%2$s]",
                        Hex.encodeHexString(pApdu), Hex.encodeHexString(response)));
                sessionValid = false;
            }
            return response;
        } catch (Exception e) {
            // Any exception ends the exchange with statusFileNotFound, after the crash info is
            // saved locally and reported remotely.
            e.printStackTrace();
            String errorInfo = ExceptionUtil.getErrorInfo(e);
            CrashReporter.saveCrashInfo(getApplicationContext(), errorInfo);
            reportLog(tag, String.format(Locale.CHINA, "processCommandApdu->Exception->%1$s", errorInfo));
            lastResponse = null;
            sessionValid = false;
        }
        return statusFileNotFound;
    }

    /**
     * 指静脉信息取回后，记下缓存时间存入本地缓存，供下次刷卡使用
     */
    public static class FingerInfoCallback {
        private final CapecHostApduService service;

        FingerInfoCallback(CapecHostApduService service) {
            this.service = service;
        }

        /**
         * Reads service.userInfo when the result arrives, not when the task started, so a card
         * closed in the meantime makes the result be discarded.
         */
        public void onResult(ResData result) {
            UserInfoVo user = service.userInfo;
            if (user == null || !(result instanceof ResGetFingerInfoBean)
                    || result.getResultCode() != ResData.RESULT_SUCCESS) {
                service.reportLog("FingerInfoCallback", result == null ? "null" : result.getResultMessage());
                return;
            }
            ResGetFingerInfoBean fingerInfo = (ResGetFingerInfoBean) result;
            // Stamps the record with the current time so that getFingerInfo can judge its age on
            // later taps.
            fingerInfo.setCacheTime(DateDiffUtil.now());
            service.getCacheStore(service).putFingerInfo(user.getCustomerCode(), String.valueOf(user.getAsn()), fingerInfo);
        }
    }

    /**
     * 会话密钥取回后存入本地缓存；有待答的APDU时用密钥处理并发出应答（失败时6A82）
     */
    public static class CmdApduCallback {
        /**
         * Holds the APDU and card fields captured when the key fetch started, so the deferred
         * answer uses the same inputs the tap would have used.
         */
        private final CapecHostApduService service;
        private final byte[] pApdu;
        private final String cardsnr, uname, outid, finger1, finger2;
        private final byte cardstatus;
        private final int fingercount;

        CmdApduCallback(CapecHostApduService service, byte[] pApdu, String cardsnr, String uname,
                        String outid, byte cardstatus, int fingercount, String finger1, String finger2) {
            this.service = service;
            this.pApdu = pApdu;
            this.cardsnr = cardsnr;
            this.uname = uname;
            this.outid = outid;
            this.cardstatus = cardstatus;
            this.fingercount = fingercount;
            this.finger1 = finger1;
            this.finger2 = finger2;
        }

        public void onResult(ResData result) {
            UserInfoVo user = service.userInfo;
            if (user == null || !(result instanceof ResHceGetDraraRaKey)
                    || result.getResultCode() != ResData.RESULT_SUCCESS) {
                service.reportLog("CmdApduCallback", result == null ? "null" : result.getResultMessage());
                // Only a deferred APDU needs an answer. A prefetch from onStartCommand carries a
                // null pApdu and gets no response.
                if (pApdu != null) {
                    service.sendResponseApdu(statusFileNotFound);
                }
                return;
            }
            ResHceGetDraraRaKey key = (ResHceGetDraraRaKey) result;
            // The key is stored before answering, so later key commands find it cached and are
            // answered at once.
            service.getCacheStore(service).putDraraRaKey(user.getCustomerCode(), String.valueOf(user.getAsn()), key);
            if (pApdu != null) {
                service.sendResponseApdu(CapecHceCoreUtil.doProcessCmdApdu(pApdu, cardsnr, uname, outid, cardstatus,
                        fingercount, finger1, finger2, key.getD(), key.getE(), key.getT3(), key.getTimeDiff()));
            }
        }
    }

}
