/*
 * Stand-in for the iFlytek ad wrapper (not served): no ad network is reachable, so no ad is
 * ever delivered to a listener.
 */
package voiceadsdemo.iflytek.com.xunfei;

public class XunFeiAdManager {

    /** Receives loaded ads. */
    public interface AdListener {
    }
}
