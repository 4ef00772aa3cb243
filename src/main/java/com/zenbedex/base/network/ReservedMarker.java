/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenbedex.base.network;

class ReservedMarker {}
