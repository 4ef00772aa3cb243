/*
 * Empty package-private class with no members, visible only in this package.
 */
package com.zenbedex.middleware.model;

class ModelMarker {
}
