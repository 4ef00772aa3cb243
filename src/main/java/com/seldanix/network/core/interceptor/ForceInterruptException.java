/*
 * Thrown when interruptAll discards a request's response after it arrives.
 */
package com.seldanix.network.core.interceptor;

import java.io.IOException;

public class ForceInterruptException extends IOException {
    ForceInterruptException() {
    }
}
