/*
 * Wraps a single immutable integer count in its own type.
 */
package com.zenbedex.ui.market.viewmodel

class CountHolder(val count: Int)
