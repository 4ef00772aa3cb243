/*
 * Turns a request object into a FidoOut for a given Context.
 */
package com.ixdario.appsdk.commlib.api;

import android.content.Context;

import com.ixdario.appsdk.FidoOut;

public interface IAppSDK {
    FidoOut process(Context context, Object obj);
}
