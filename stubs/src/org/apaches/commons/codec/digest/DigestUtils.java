/*
 * Stand-in for the repackaged commons-codec (package org.apaches.commons.codec), which is not
 * served: hands on to commons-codec's DigestUtils.
 */
package org.apaches.commons.codec.digest;

public class DigestUtils {

    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
