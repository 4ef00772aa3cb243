/*
 * Declares a no-argument notification that implementers handle in onEvent.
 */
package com.zenbedex.widget.graph.library.helper;

public interface Callback {
  void onEvent();
}
