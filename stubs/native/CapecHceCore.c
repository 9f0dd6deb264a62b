/*
 * Stand-in for the native library CapecHceCore (libCapecHceCore.so), which can't be had.
 * It implements the JNI functions cn.drarara.hce.util.CapecHceCoreUtil declares, plainly:
 *
 * - generateTOTP: a code of codeDigits digits from keyD, keyE, the card SNR and the time period
 *   (timestamp ms / (t3 s * 1000)); the same inputs in the same period give the same code.
 * - processCmdApdu: answers an APDU with data and a status word:
 *     SELECT (INS A4)                  -> 9000
 *     GET CHALLENGE (INS 84)           -> Le (max 8) bytes from SNR and time + 9000
 *     READ BINARY/RECORD, GET BALANCE  -> without the session keys (userAccount, userID) 6982;
 *       (INS B0, B2, 5C)                  with them Le (0 = 16, max 32) bytes from keys, SNR
 *                                          and command + 9000
 *     shorter than 4 bytes             -> 6700
 *     anything else                    -> 6D00
 * - requsetDataConvert, getPaymentToken: declared but unused by the app; return null.
 * No real card cryptography: the bytes are an FNV-1a hash stream, enough to tell inputs apart.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

#define FNV_OFFSET 1469598103934665603ULL
#define FNV_PRIME 1099511628211ULL

static uint64_t mix_bytes(uint64_t h, const unsigned char *p, size_t n) {
    for (size_t i = 0; i < n; i++) {
        h ^= p[i];
        h *= FNV_PRIME;
    }
    return h;
}

static uint64_t mix_array(JNIEnv *env, uint64_t h, jbyteArray a) {
    if (a == NULL) {
        return mix_bytes(h, (const unsigned char *) "-", 1);
    }
    jsize n = (*env)->GetArrayLength(env, a);
    jbyte *p = (*env)->GetByteArrayElements(env, a, NULL);
    h = mix_bytes(h, (const unsigned char *) p, (size_t) n);
    (*env)->ReleaseByteArrayElements(env, a, p, JNI_ABORT);
    return mix_bytes(h, (const unsigned char *) "|", 1);
}

static uint64_t mix_u64(uint64_t h, uint64_t v) {
    unsigned char b[8];
    for (int i = 0; i < 8; i++) {
        b[i] = (unsigned char) (v >> (8 * i));
    }
    return mix_bytes(h, b, 8);
}

static uint64_t period_of(jlong timestamp, jfloat t3) {
    double period = t3 > 0 ? t3 * 1000.0 : 60000.0;
    return (uint64_t) ((double) (timestamp < 0 ? 0 : timestamp) / period);
}

static jbyteArray answer(JNIEnv *env, uint64_t seed, int data_len, unsigned char sw1, unsigned char sw2) {
    unsigned char out[34];
    uint64_t h = seed;
    for (int i = 0; i < data_len; i++) {
        h = mix_u64(h, (uint64_t) i);
        out[i] = (unsigned char) (h >> 24);
    }
    out[data_len] = sw1;
    out[data_len + 1] = sw2;
    jbyteArray result = (*env)->NewByteArray(env, data_len + 2);
    (*env)->SetByteArrayRegion(env, result, 0, data_len + 2, (const jbyte *) out);
    return result;
}

JNIEXPORT jstring JNICALL Java_cn_drarara_hce_util_CapecHceCoreUtil_generateTOTP(
        JNIEnv *env, jclass cls, jbyteArray keyD, jbyteArray keyE, jlong timestamp,
        jbyteArray cardSnr, jfloat t3, jint codeDigits) {
    if (keyD == NULL || keyE == NULL || cardSnr == NULL) {
        return NULL;
    }
    int digits = codeDigits < 1 ? 6 : (codeDigits > 18 ? 18 : codeDigits);
    uint64_t h = FNV_OFFSET;
    h = mix_array(env, h, keyD);
    h = mix_array(env, h, keyE);
    h = mix_array(env, h, cardSnr);
    h = mix_u64(h, period_of(timestamp, t3));
    uint64_t mod = 1;
    for (int i = 0; i < digits; i++) {
        mod *= 10;
    }
    char code[24];
    snprintf(code, sizeof code, "%0*llu", digits, (unsigned long long) (h % mod));
    return (*env)->NewStringUTF(env, code);
}

JNIEXPORT jbyteArray JNICALL Java_cn_drarara_hce_util_CapecHceCoreUtil_processCmdApdu(
        JNIEnv *env, jclass cls, jbyteArray cmdAPDU, jbyteArray cardSnr, jbyteArray personalInfo_A,
        jbyteArray userPwd, jbyte keyIndex, jint dataInputMode, jbyteArray personalInfo_PIN,
        jbyteArray userPhoneNum, jbyteArray userAccount, jbyteArray userID, jlong timestamp,
        jfloat cepc3, jint codeDigits) {
    jsize n = cmdAPDU == NULL ? 0 : (*env)->GetArrayLength(env, cmdAPDU);
    if (n < 4) {
        return answer(env, 0, 0, 0x67, 0x00);
    }
    jbyte head[5] = {0};
    (*env)->GetByteArrayRegion(env, cmdAPDU, 0, n < 5 ? n : 5, head);
    unsigned char ins = (unsigned char) head[1];
    int le = n >= 5 ? (unsigned char) head[4] : 0;
    uint64_t h = mix_array(env, FNV_OFFSET, cardSnr);
    switch (ins) {
        case 0xA4:
            return answer(env, 0, 0, 0x90, 0x00);
        case 0x84:
            h = mix_u64(h, (uint64_t) timestamp);
            return answer(env, h, le == 0 || le > 8 ? 8 : le, 0x90, 0x00);
        case 0xB0:
        case 0xB2:
        case 0x5C:
            if (userAccount == NULL || userID == NULL) {
                return answer(env, 0, 0, 0x69, 0x82);
            }
            h = mix_array(env, h, userAccount);
            h = mix_array(env, h, userID);
            h = mix_array(env, h, cmdAPDU);
            return answer(env, h, le == 0 ? 16 : (le > 32 ? 32 : le), 0x90, 0x00);
        default:
            return answer(env, 0, 0, 0x6D, 0x00);
    }
}

JNIEXPORT jstring JNICALL Java_cn_drarara_hce_util_CapecHceCoreUtil_requsetDataConvert(
        JNIEnv *env, jclass cls, jstring data, jstring dataExchKey) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_cn_drarara_hce_util_CapecHceCoreUtil_getPaymentToken(
        JNIEnv *env, jclass cls, jstring username, jstring password, jstring appkey, jstring sign,
        jlong timestamp) {
    return NULL;
}
