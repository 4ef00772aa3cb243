package com.zenbedex.middleware.model

/**
 * 通用调用结果数据类。
 * 用于封装操作的结果，同时携带可能的返回值和错误信息。
 *
 * @param T 返回值的类型
 * @property value 返回值
 * @property error 错误信息
 */
 class CallResult<T>(val value:T?, val error:Throwable?)
