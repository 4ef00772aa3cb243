/*
 * Routes each request to the handler registered for its exact class, and passes the listener,
 * activity results and release on to every registered handler.
 */
package com.zenbedex.auth;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class AuthDispatcher extends AbstractAuthHandler {
	
	/**
	 * Keyed by the request's runtime class, so a subclass of a registered request type finds no
	 * handler.
	 */
	private HashMap<Class<? extends AuthRequest>, AuthHandler> handlers = new HashMap<Class<? extends AuthRequest>, AuthHandler>();

	public AuthDispatcher(Activity activity) {
		super(activity);
		handlers.put(MiniProgramRequest.class, new WxShareHandler(activity));
		handlers.put(WebpageRequest.class, new WhatsAppShareHandler(activity));
	}

	@Override
	public boolean handleRequest(AuthRequest request) {
		// An unregistered request type yields false, and a null request throws on getClass.
		AuthHandler handler = handlers.get(request.getClass());
		return null != handler? handler.handleRequest(request) : false;
	}


	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handlers are asked in HashMap order, which is unspecified, and the first one to return
		// true stops the loop.
		for(Map.Entry<Class<? extends AuthRequest>, AuthHandler> entry : handlers.entrySet()){
			final AuthHandler handler = entry.getValue();
			if(handler.onActivityResult(requestCode, resultCode, data)){
				return true;
			}
		}

		return false;
	}
	
	@Override
	public void setListener(AuthCallback listener) {
		super.setListener(listener);
		for(Map.Entry<Class<? extends AuthRequest>, AuthHandler> entry : handlers.entrySet()){
			entry.getValue().setListener(listener);
		}
	}

	@Override
	public void release() {
		for(Map.Entry<Class<? extends AuthRequest>, AuthHandler> entry : handlers.entrySet()){
			entry.getValue().release();
		}
	}
	
}
