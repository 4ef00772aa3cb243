/*
 * Empty package-private class with no fields or methods.
 */
package com.zenbedex.middleware.http.eventsource;

class EventSourceMarker {
}
