/*
 * Contract for handlers that take a request, may consume an activity result, report through a
 * callback and release resources; both nested types are empty marker interfaces.
 */
package com.zenbedex.auth;

import android.content.Intent;

public interface AuthHandler {

	public interface AuthCallback{
		
	}
	
	public interface AuthRequest{
		
	}

	void setListener(AuthCallback listener);
	
	boolean handleRequest(AuthRequest request);
	
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
	
	void release();
	
}
