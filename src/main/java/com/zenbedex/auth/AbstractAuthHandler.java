/*
 * Base for auth handlers that keeps the Context given at construction and the callback that
 * setListener stores, both for subclasses to use.
 */
package com.zenbedex.auth;

import android.content.Context;

public abstract class AbstractAuthHandler implements AuthHandler {
	protected Context context;
	protected AuthCallback listener;
	
	public AbstractAuthHandler(Context context){
		this.context = context;
	}
	
	
	@Override
	public void setListener(AuthCallback listener) {
		this.listener = listener;
	}
}
