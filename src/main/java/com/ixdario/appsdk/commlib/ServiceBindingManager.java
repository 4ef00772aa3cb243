/*
 * Holds a single process-wide instance whose listener field receives the bind outcome and the
 * bound IUAFOperation.
 */
package com.ixdario.appsdk.commlib;

import org.fidoalliance.aidl.IUAFOperation;

final class ServiceBindingManager {
    // 服务绑定管理单例
    private static final ServiceBindingManager INSTANCE = new ServiceBindingManager();

    // 绑定服务后结果回调接口
    public interface BindResultListener {
        // 服务绑定结果回调
        void onBindResult(boolean success);
        void onOperationBound(IUAFOperation operation);
    }

    BindResultListener listener;

    private ServiceBindingManager() {

    }

    static ServiceBindingManager getInstance() {
        return INSTANCE;
    }

}
