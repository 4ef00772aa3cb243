package com.ixdario.appsdk.commlib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.ixdario.appsdk.commlib.api.ICommunicationClient;
import com.ixdario.appsdk.commlib.api.ICommunicationClientResponse;

import org.fidoalliance.aidl.IUAFOperation;
import org.fidoalliance.aidl.IUAFResponseListener;

/**
 * Sends a UAF request to a FIDO client service over AIDL. It binds by package, then hands the
 * intent to IUAFOperation.process with a listener that unbinds and passes the answer on to the
 * responder.
 */
public final class ServiceCommunicationClient implements ICommunicationClient {

    private Context context;
    // 当使用AIDL服务调用失败回调接口
    BindFailureListener failureCallback;


    ServiceCommunicationClient(Context context) {
        this.context = context;
    }

    /**
     * 发送请求协议帧
     * @param url 客户端包名与组件类名，以"#"分隔
     * @param request  请求协议帧中数据
     * @param responder 向RP App返回响应结果、发送请求结果的接口
     * @return 返回每次请求的唯一值
     */
    @Override
    public final long sendRequest(String url, Object request, final ICommunicationClientResponse responder) {
        // url must be "package#componentClass": urlParts[0] is the package to bind and urlParts[1] the class.
        // Without "#", urlParts[1] throws ArrayIndexOutOfBoundsException before any binding starts.
        String[] urlParts = url.split("#");
        final Intent intent = (Intent)request;

        final RequestRegistry requestRegistry = new RequestRegistry();
        requestRegistry.responseCallback = responder;
        int requestId = RequestRegistry.register(requestRegistry);

        intent.putExtra("requestId", requestId);
        // ComponentName built from this.context takes the caller's own package name, not urlParts[0].
        intent.setComponent(new ComponentName(this.context, urlParts[1]));

        final ServiceBindingManager bindingManager = ServiceBindingManager.getInstance();
        // The listener lives on a process-wide singleton, so each call replaces the previous one.
        // onServiceConnected uses the listener captured for this call, not the field.
        final ServiceConnection[] connection = new ServiceConnection[1];
        final ServiceBindingManager.BindResultListener bindListener = new ServiceBindingManager.BindResultListener() {
            @Override
            public final void onBindResult(boolean success) {
                if(!success) {
                    // 使用AIDL绑定服务端失败回调
                    ServiceCommunicationClient.this.failureCallback.onFailure();
                }
            }

            @Override
            public final void onOperationBound(IUAFOperation operation) {
                if(operation == null) {
                    // 使用AIDL绑定服务端失败回调
                    ServiceCommunicationClient.this.failureCallback.onFailure();
                } else {
                    try {
                        // responder must also implement IUAFResponseListener for this cast.
                        final IUAFResponseListener listener = (IUAFResponseListener)responder;
                        // The connection keeps the service up until the answer, which then releases it.
                        operation.process(intent, new IUAFResponseListener.Stub() {
                            @Override
                            public void onResult(Intent uafResponse) throws RemoteException {
                                context.unbindService(connection[0]);
                                listener.onResult(uafResponse);
                            }
                        });
                    } catch (RemoteException rE) {
                        context.unbindService(connection[0]);
                        // 使用AIDL调用服务端失败回调
                        ServiceCommunicationClient.this.failureCallback.onFailure();
                        rE.printStackTrace();
                    }
                }
            }
        };
        bindingManager.listener = bindListener;

        try {


            String uafClientPackage = urlParts[0];
            // A failed precondition is only logged: no callback fires, and the request id is still
            // returned.
            if (context == null) {
                Log.wtf("UafRemoteServiceConnect", "try bind fido client service, context is null");
            } else if (TextUtils.isEmpty(uafClientPackage)) {
                Log.wtf("UafRemoteServiceConnect", "try bind fido client service, target pkg name not set");
            } else if (bindingManager.listener == null) {
                Log.wtf("UafRemoteServiceConnect", "fido client service connection status callback must be not null");
            } else {
                // The service is found by action, MIME type and package urlParts[0].
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("org.fidoalliance.aidl.FIDO_OPERATION");
                serviceIntent.setType("application/fido.uaf_client+json");
                serviceIntent.setPackage(uafClientPackage);

                boolean isBindSuccess = context.bindService(serviceIntent,connection[0] = new ServiceConnection() {
                    @Override
                    public final void onServiceConnected(ComponentName name, IBinder service) {
                        // Returning the service when on the serviceConnected event.
                        IUAFOperation sOperation = IUAFOperation.Stub.asInterface(service);
                        if(sOperation != null) {
                            bindListener.onOperationBound(sOperation);
                        } else {
                            bindListener.onOperationBound(null);
                        }

                    }

                    @Override
                    public final void onServiceDisconnected(ComponentName name) {}
                }, Context.BIND_AUTO_CREATE);
                // Reports only whether the bind was accepted; the operation itself arrives later
                // in onServiceConnected.
                bindingManager.listener.onBindResult(isBindSuccess);
            }

        } catch (Exception e) {
            // Any exception while binding, such as a SecurityException from bindService, is sent
            // to failureCallback.
            ServiceCommunicationClient.this.failureCallback.onFailure();
            e.printStackTrace();
        }

        return requestId;
    }

    public interface BindFailureListener {
        void onFailure();
    }
}
