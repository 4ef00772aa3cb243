package com.ixdario.appsdk;

import com.ixdario.appsdk.commlib.api.FidoStatus;

/**
 * 项目统一的返回结果实体：FIDO客户端返回的状态和内容
 */
public class FidoOut {
    public FidoStatus fidoStatus;
    /** UAF protocol message of the answer */
    public String fidoResponse;
    /** additionalData of the answer's UAF message */
    public String responseParams;
    /** discovery data of a DISCOVER answer */
    public String discoveryData;
}
