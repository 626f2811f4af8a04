package com.qihoo.sdk.report;

/**
 * Server bases for QHConfig.setServerUrl: the stats server and the ak server.
 */
public class ServerConfig {
    public String statServerUrl;
    public String akServerUrl;
}
