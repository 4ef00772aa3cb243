/*
 * Immutable wrapper around one title string, set at construction.
 */
package com.zenbedex.ui.personal.viewmodel

class TitleHolder(val title: String)
