package cn.drarara.hce.util.network.res;

/**
 * 取令牌的结果码（RESULT_SUCCESS与ResHceCapecToken相同）
 */
public class ResHceGetCapecKey extends ResData {
}
