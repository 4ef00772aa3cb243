/*
 * An empty package-private class that declares no fields or methods.
 */
package com.zenbedex.ui.information.cache;

class CachePlaceholder {
}
