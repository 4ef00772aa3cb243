/*
 * An empty package-private class with no members.
 */
package com.zenbedex.widget;

class EmptyWidgetStub {
}
