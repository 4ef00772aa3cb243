/*
 * Holds the resource ids for the icons and colors of the diagnosis and tip screens, built through
 * a nested Builder. Each field takes the builder's value if one was set and otherwise a default
 * resource. The activities pass these ids to setImageResource and ContextCompat.getColor.
 */
package cn.belnorex.utils.network.ui

import cn.belnorex.utils.network.R

class UiStyle private constructor(builder: Builder) {

    /**
     * The builder's values are read once here, so changing the builder afterwards does not alter a
     * built style. For example, setting only a title color keeps every other default.
     */
    private val backIcon: Int = builder.getBackIcon() ?: R.mipmap.ic_back_exit_page
    private val closeIcon: Int = builder.getCloseIcon() ?: R.mipmap.ic_close_exit_page
    private val titleColor: Int = builder.getTitleColor() ?: R.color.network_color_white_ff
    private val backgroundColor: Int = builder.getBackgroundColor() ?: R.color.network_color_black_1151b
    private val linkColor: Int = builder.getLinkColor() ?: R.color.network_color_blue_499ef0
    private val contentColor: Int = builder.getContentColor() ?: R.color.network_color_white_b8b9bb
    private val nextIcon: Int = builder.getNextIcon() ?: R.mipmap.ic_enter_next_page

    fun getBackIcon(): Int {
        return backIcon
    }

    fun getCloseIcon(): Int {
        return closeIcon
    }

    fun getTitleColor(): Int {
        return titleColor
    }

    fun getBackgroundColor(): Int {
        return backgroundColor
    }

    fun getLinkColor(): Int {
        return linkColor
    }

    fun getContentColor(): Int {
        return contentColor
    }

    /**
     * Every field starts null, meaning the default is used, and each setter returns this same
     * builder so calls can be chained before build.
     */
    class Builder {

        private var backIcon: Int? = null

        private var closeIcon: Int? = null

        private var nextIcon: Int? = null

        private var titleColor: Int? = null

        private var backgroundColor: Int? = null

        private var linkColor: Int? = null

        private var contentColor: Int? = null

        /**
         * Can be called more than once, and each call makes a new style from the current values.
         */
        fun build(): UiStyle {
            return UiStyle(this)
        }

        fun setBackIcon(backIcon: Int): Builder = apply { this.backIcon = backIcon }

        fun setCloseIcon(closeIcon: Int): Builder = apply { this.closeIcon = closeIcon }

        fun setNextIcon(nextIcon: Int): Builder = apply { this.nextIcon = nextIcon }

        fun setTitleColor(titleColor: Int): Builder = apply { this.titleColor = titleColor }

        fun setBackgroundColor(backgroundColor: Int): Builder = apply { this.backgroundColor = backgroundColor }

        fun setLinkColor(linkColor: Int): Builder = apply { this.linkColor = linkColor }

        fun setContentColor(contentColor: Int): Builder = apply { this.contentColor = contentColor }

        fun getBackIcon(): Int? {
            return backIcon
        }

        fun getCloseIcon(): Int? {
            return closeIcon
        }

        fun getNextIcon(): Int? {
            return nextIcon
        }

        fun getTitleColor(): Int? {
            return titleColor
        }

        fun getBackgroundColor(): Int? {
            return backgroundColor
        }

        fun getLinkColor(): Int? {
            return linkColor
        }

        fun getContentColor(): Int? {
            return contentColor
        }
    }
}
