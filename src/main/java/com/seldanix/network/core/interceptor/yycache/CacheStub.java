/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.seldanix.network.core.interceptor.yycache;

class CacheStub {

}
