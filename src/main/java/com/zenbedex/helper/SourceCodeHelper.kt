package com.zenbedex.helper

/**
 * 来源代码转换
 *
 */
object SourceCodeHelper {
    /**
     * Source Code 转换
     * @param eventSource 来源
     */
    @JvmStatic
    fun toSourceCode(eventSource: String): String {
        // Source Code，1：推荐；2：精选；3：自选
        return when (eventSource) {
            "recommend" -> "1"//推荐
            "choiceness" -> "2"//精选
            "optional" -> "3"//自选
            else -> ""
        }
    }
}
