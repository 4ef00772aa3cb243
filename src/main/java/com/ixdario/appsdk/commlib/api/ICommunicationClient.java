package com.ixdario.appsdk.commlib.api;

/**
 * 与FIDO客户端通讯的方式（本地、AIDL服务、Activity）
 */
public interface ICommunicationClient {

    /**
     * @return 请求的唯一值
     */
    long sendRequest(String url, Object request, ICommunicationClientResponse responder);
}
