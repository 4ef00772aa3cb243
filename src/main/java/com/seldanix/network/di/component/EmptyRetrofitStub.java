/*
 * Package-private class with no declared members, fields or methods.
 */
package com.seldanix.network.di.component;

class EmptyRetrofitStub {
}
