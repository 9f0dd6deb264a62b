package com.beldatix.remote;

/**
 * 远程服务配置
 */
public interface RemoteConfig {

    /**
     * 服务器地址，以“/”结尾
     */
    String getServerUrl();
}
