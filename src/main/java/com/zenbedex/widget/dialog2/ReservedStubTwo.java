/*
 * Empty package-private class, with no fields or methods.
 */
package com.zenbedex.widget.dialog2;

class ReservedStubTwo {

}
