/*
 * Shared base for SDK operations that pass a request to a service and wait for its answer. Two
 * inner listeners store the answer in the shared result field and then release responseSemaphore,
 * which starts with no permits, so a thread acquiring it blocks until a listener fires. The intent
 * listener builds that FidoOut from the returned Intent through parseResponse, while the normal
 * listener receives a ready one. The base process only returns an empty FidoOut.
 */
package com.ixdario.appsdk.commlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.error.ErrorCodeMapper;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.IAppSDK;
import com.ixdario.appsdk.commlib.api.ICommunicationClientResponse;
import com.ixdario.appsdk.util.Logger;

import java.util.concurrent.Semaphore;

import org.fidoalliance.aidl.IUAFResponseListener;

/**
 * 基类 所有AppSDK功能都从此类集成，共同的逻辑和成员写在此类
 */
public class AppSdkBase implements IAppSDK
{
    // LOG TAG
    private final String logTag = AppSdkBase.class.getSimpleName() + "_fido";
    
    // 如果Service异步返回的话，接着Wait在此锁上，等待Service返回通知解锁
    protected Semaphore responseSemaphore;
    
    /**
     * Set before the release, so a thread whose acquire returns sees the new value, as a semaphore
     * release happens-before the matching acquire.
     */
    protected FidoOut result; // 项目统一的返回结果实体 里面是Fido返回的状态和内容
    
    public AppSdkBase()
    {
        // Zero permits make the first acquire wait for a listener's release, and fairness grants
        // waiting threads permits in arrival order.
        responseSemaphore = new Semaphore(0, true);
    }
    
    /**
     * 统一处理Normal Service返回的结果
     */
    public final class NormalResponseListener implements ICommunicationClientResponse
    {
        @Override
        public final void onResponse(Object o)
        {
            Logger.log(logTag, "AppSDKBase Response Received => NORMAL");
            
            // A null response keeps the earlier result, yet the release below still wakes the
            // waiter.
            if (o != null)
            {
                result = (FidoOut) o;
            }
            
            responseSemaphore.release();
            Logger.log(logTag, "AppSDKBase Response Notified => NORMAL");
        }
    }
    
    /**
     * 统一处理Intent Service返回的结果
     */
    public final class IntentResponseListener extends IUAFResponseListener.Stub implements ICommunicationClientResponse
    {
        /**
         * Intent answers arrive only through onResult, so this callback does nothing.
         */
        @Override
        public final void onResponse(Object object)
        {
            // 空实现
        }
        
        @Override
        public final void onResult(Intent data)
        {
            Logger.log(logTag, "AppSDKBase Response Received => Service");
            
            // parseResponse never returns null, so the waiter always gets a FidoOut, possibly
            // holding PROTOCOL_ERROR.
            result = parseResponse(data);
            
            // 解锁
            responseSemaphore.release();
            Logger.log(logTag, "AppSDKBase Response Notified  => Service");
        }
    }
    
    @Override
    public FidoOut process(Context context, Object obj)
    {
        FidoOut out;
        // A null context is only logged, and either way a fresh empty FidoOut comes back.
        if (context == null)
        {
            Logger.log(logTag, "AppSdkBase process is error");
        }
        out = new FidoOut();
        return out;
    }
    
    /**
     * 解析Intent返回的信息
     */
    private FidoOut parseResponse(Intent data)
    {
        // 设置默认的返回结果
        FidoOut out = new FidoOut();
        // Each early return keeps this status, so extras lacking, say, errorCode give
        // PROTOCOL_ERROR before the type is read.
        out.fidoStatus = FidoStatus.PROTOCOL_ERROR;
        
        if (data == null)
        {
            Logger.log(logTag, "Malformed response: data is missing");
            return out;
        }
        
        Bundle extras = data.getExtras();
        if (extras == null)
        {
            Logger.log(logTag, "Malformed response: data.extras is missing");
            return out;
        }
        
        if (!extras.containsKey("componentName"))
        {
            Logger.log(logTag, "Malformed response: mandatory field IEN_COMPONENT_NAME is missing");
            return out;
        }
        
        if (!extras.containsKey("errorCode"))
        {
            Logger.log(logTag, "Malformed response: mandatory field IEN_ERROR_CODE is missing");
            return out;
        }
        
        if (!extras.containsKey("UAFIntentType"))
        {
            Logger.log(logTag, "Malformed response: mandatory field IEN_UAF_INTENT_TYPE is missing");
            return out;
        }
        
        // 提取出固定参数，Fido的结果一定有这两个参数
        short errorCode = extras.getShort("errorCode");
        String type = extras.getString("UAFIntentType");
        
        UAFIntentType intentType;
        
        try
        {
            // An unknown name throws IllegalArgumentException, which is caught below and reported
            // as PROTOCOL_ERROR.
            intentType = UAFIntentType.valueOf(type); // 枚举防止他传过来的不是定义的Intent
        }
        catch (IllegalArgumentException e)
        {
            Logger.log(logTag, "Malformed response: unknown IEN_UAF_INTENT_TYPE " + type);
            return out;
        }
        
        // 这里判断下Message 并提取出Fido的返回内容（按UAFIntentType的序号区分）
        switch (intentType.ordinal())
        {
            // Branches on declaration positions rather than names, so reordering the UAFIntentType
            // constants changes which branch runs.
            case 3:
            case 5:
                // Without a message only a log line is written, and the status is still mapped
                // from errorCode after the switch.
                if (extras.containsKey("message"))
                {
                    String message = data.getExtras().getString("message");
                    UAFMessage uafMessage = new UAFMessage(message);
                    out.fidoResponse = uafMessage.protocolMessage; // Intent返回的FIDO数据
                    out.responseParams = uafMessage.additionalData;// Intent里面的参数内容
                }
                else
                {
                    Logger.log(logTag, "IEN_MESSAGE is not set");
                }
                break;
            case 1:
                if (extras.containsKey("discoveryData"))
                {
                    out.discoveryData = extras.getString("discoveryData");
                }
                else
                {
                    Logger.log(logTag, "IEN_DISCOVERY_DATA is not set");
                }
                break;
            case 0:
            case 2:
            case 4:
                break;
            // Other positions return before error mapping, keeping PROTOCOL_ERROR whatever
            // errorCode says.
            default:
                Logger.log(logTag, "Unsupported IEN_UAF_INTENT_TYPE " + intentType);
                return out;
        }
        
        // 取出错误码 SDK的错误码需要和FIDO的错误码转换
        short sdkErrorCode = errorCode;
        // Runs for every accepted type, even when its payload extra was missing, so the final
        // status rests on errorCode alone.
        out.fidoStatus = ErrorCodeMapper.toFidoStatus(sdkErrorCode);
        
        String statueString = "fidoStatus:" + out.fidoStatus;
        Logger.log(logTag, statueString);
        
        return out;
    }
}
