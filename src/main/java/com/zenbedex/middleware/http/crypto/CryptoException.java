/*
 * Action exception subtype for cryptographic failures that carries only a message.
 */
package com.zenbedex.middleware.http.crypto;

import com.zenbedex.middleware.http.action.ActionException;

public class CryptoException extends ActionException {

    public CryptoException(String s) {
        super(s);
    }
}
