/*
 * Holds one news entry as values fixed at construction, with no behavior of its own.
 */
package com.zenbedex.ui.information.model

/**
 * Every property is a read-only val; author alone is private, so only the class itself can read
 * it.
 */
class NewsItem(
        val newsId: String,
        val contentUrl: String,
        val title: String,
        val publishTime: Long,
        val type: Int,
        val conceptId: String,
        val conceptName: String,
        val from: String,
        val mediaName: String,
        val desc: String,
        val thumbnailUrl: String,
        private val author: String,
        val readCount: Int,
        val jumpUrl: String,
        val thumbnailOne: String,
        val thumbnailTwo: String,
        val thumbnailThree: String
)
