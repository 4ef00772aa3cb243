/*
 * Declares a single method for attaching a Callback listener to an object.
 */
package com.zenbedex.widget.graph.library.helper;

public interface CallbackSource {
  void setListener(Callback callback);
}
