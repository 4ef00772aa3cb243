/*
 * Copies a Data response's code, error and entity and tags whether it came from cache; cache sets
 * the tag and fresh clears it.
 */
package com.zenbedex.http.action

import com.zenbedex.http.model.Data

class MaybeCacheData<T : Any>(data: Data<T>, val isCache : Boolean) : Data<T>(data.code, data.error, data.entity) {
    companion object {
        @JvmStatic
        fun<T: Any> cache(data: Data<T>) = MaybeCacheData(data, true)
        @JvmStatic
        fun<T: Any> fresh(data: Data<T>) = MaybeCacheData(data, false)
    }
}
