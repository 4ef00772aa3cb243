/*
 * Gson type token for reading the stored search history back as a list.
 */
package com.zenbedex.ui.market.finance

import com.google.gson.reflect.TypeToken
import com.zenbedex.middleware.model.SearchItem

class SearchHistoryTypeToken : TypeToken<List<SearchItem?>?>()
