/*
 * Wraps a Data result with an optional string tag. The code, error and entity are copied from an
 * existing Data or given directly, and the constructors that take no tag leave it null.
 */
package com.zenbedex.middleware.http.action

import com.zenbedex.http.model.Data

class TaggedData<T : Any?> : Data<T> {

  @JvmField
  val tag: String?

  constructor(data: Data<T>, tag: String?) : super(
    data.code,
    data.error,
    data.entity,
  ) {
    this.tag = tag
  }

  constructor(data: Data<T>) : super(
    data.code,
    data.error,
    data.entity,
  ) {
    this.tag = null
  }

  constructor(code: Int, error: String?, entity: T?) : super(code, error, entity) {
    this.tag = null
  }

  @Suppress("SameParameterValue")
  constructor(code: Int, error: String?, entity: T?, tag: String?) : super(
    code,
    error,
    entity,
  ) {
    this.tag = tag
  }
}
