package cn.belnorex.utils

/**
 * The string itself, or "" for null.
 */
fun String?.toNotNull(): String = this ?: ""
