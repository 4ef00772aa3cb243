/*
 * Adapts a Kotlin lambda to an RxJava Action; whatever the lambda returns is discarded.
 */
package com.zenbedex.ui.information

import io.reactivex.functions.Action

/**
 * 执行 Lambda 表达式的执行类
 *
 */
internal class FunctionRunnable(private val action: () -> Any) : Action {

  override fun run() {
    action()
  }
}
