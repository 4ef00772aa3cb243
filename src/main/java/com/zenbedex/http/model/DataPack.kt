/*
 * Pairs a response with a cache flag; Java callers may omit the flag, which defaults to false.
 */
package com.zenbedex.http.model

class DataPack<T> @JvmOverloads constructor(val isGetFromCache: Boolean = false, val resp: T)
