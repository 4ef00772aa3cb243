/*
 * Empty class with no fields or methods.
 */
package com.zenbedex.widget.market;

class Placeholder {
}
