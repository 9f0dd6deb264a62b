/*
 * Codec for the key-exchange step: encode returns the request unchanged, and decode turns a Base64
 * reply encrypted with the client's public key back into text using the matching private key.
 * decode rebuilds the private key from Base64 PKCS#8 bytes on each call, sizes its blocks from the
 * key's modulus and decrypts the reply block by block.
 */
package com.belvaza.utils;

import android.util.Base64;

import com.beldatix.remote.Codec;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.interfaces.RSAPrivateKey;

import javax.crypto.Cipher;

/**
 * 交换密钥时使用的编解码器：请求（内含客户端公钥）明文发送；
 * 服务器用该公钥加密应答（RSA/ECB/PKCS1Padding，按密钥长度分块，Base64），这里用私钥解密。
 */
public class KeyPairCodec implements Codec {

    private static final String CIPHER = "RSA/ECB/PKCS1Padding";

    private final String publicKey;
    private final String privateKey;

    public KeyPairCodec(String publicKey, String privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    @Override
    public String encode(String text) throws Exception {
        return text;
    }

    @Override
    public String decode(String text) throws Exception {
        byte[] keyBytes = Base64.decode(privateKey, Base64.NO_WRAP);
        PrivateKey key = KeyFactory.getInstance(KeyPairUtils.KEY_ALGORITHM)
                .generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        // The private key must be an RSA key. The block size equals the modulus length in bytes; a
        // 2048-bit key gives 256.
        int blockSize = ((RSAPrivateKey) key).getModulus().bitLength() / 8;

        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The reply is trimmed first, so trailing whitespace does not break the Base64 decode.
        byte[] data = Base64.decode(text.trim(), Base64.NO_WRAP);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each block is decrypted separately and the results are joined; with a 256-byte block, a
        // 512-byte reply takes two doFinal calls. A trailing piece shorter than a block fails to
        // decrypt and the exception propagates.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        // The joined plaintext is read as UTF-8.
        return out.toString("UTF-8");
    }
}
