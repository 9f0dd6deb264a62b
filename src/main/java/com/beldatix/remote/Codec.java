/*
 * Transforms request text before sending and response text after receiving; both directions may
 * throw.
 */
package com.beldatix.remote;

/**
 * 请求和应答报文的编解码
 */
public interface Codec {

    String encode(String text) throws Exception;

    String decode(String text) throws Exception;
}
