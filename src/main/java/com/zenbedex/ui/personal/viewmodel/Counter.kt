/*
 * Immutable holder for one integer count, set at construction.
 */
package com.zenbedex.ui.personal.viewmodel

class Counter(val count: Int)
