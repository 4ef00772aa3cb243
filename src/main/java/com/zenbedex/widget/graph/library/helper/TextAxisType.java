package com.zenbedex.widget.graph.library.helper;

/**
 * Names the point of the text box that lands on the given anchor; LEFT_TOP puts the box's top-left
 * corner there.
 */
public enum TextAxisType {

    /**
     * 左上
     */
    LEFT_TOP,
    /**
     * 左中
     */
    LEFT_CENTER,
    /**
     * 左下
     */
    LEFT_BOTTOM,

    /**
     * 右上
     */
    RIGHT_TOP,
    /**
     * 右中
     */
    RIGHT_CENTER,
    /**
     * 右下
     */
    RIGHT_BOTTOM,

    /**
     * 中上
     */
    CENTER_TOP,
    /**
     * 中下
     */
    CENTER_BOTTOM,
    /**
     * 中中
     */
    CENTER
}
