/*
 * Captures the Map<String, String> type so that Gson can deserialize push data in
 * EventSourceMapper.
 */
package com.zenbedex.ui.remind

import com.google.gson.reflect.TypeToken

class RemindMapTypeToken internal constructor() : TypeToken<Map<String, String>>()
