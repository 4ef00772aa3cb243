/*
 * Lays out clickable text tags left to right, wrapping them into rows and showing at most maxLines
 * rows, with a final "more" tag always kept on screen. setTags rebuilds the children: one TextView
 * per string, the first three prefixed with a styled rank number, and then the "more" tag appended
 * as the last child. onMeasure and onLayout both treat the last child as that "more" tag and
 * reserve its width only on the last allowed row; tags that overflow the cap get no position, and
 * "more" closes the last shown row. Clicks report the tag's list index, or the list size for
 * "more".
 */
package com.zenbedex.widget.market

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenbedex.R
import com.zenbedex.R.styleable

import cn.belnorex.utils.StringUtils

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.sp
import org.jetbrains.anko.textColor
import org.jetbrains.anko.wrapContent

class TabFlowLayout : ViewGroup {
    /**
     * Scratch state that onLayout rebuilds on every pass: the views of each row, the height
     * recorded for each row, and the row being filled.
     */
    private val lineViews = ArrayList<List<View>>()
    private val lineHeights = ArrayList<Int>()
    private val currentLine = ArrayList<View>()

    /**
     * Rows are numbered from zero, so rows 0 to maxLines-1 are shown; with 3, the third row also
     * has to leave room for the "more" tag.
     */
    private var maxLines: Int = 3

    /**
     * abbreviate shortens tags longer than this many characters.
     */
    private var maxTagLength: Int = 8

    /**
     * These defaults are converted to pixels by Anko's dip and sp, and initAttributes replaces
     * them with any XML values.
     */
    private var tagHeight: Int = context.dip(30)
    private var tagTextSize: Int = context.sp(12f)
    private var tagTextColor: Int = resources.getColor(R.color.white)
    private var tagBackground: Int = R.drawable.background_radius_2_white_06


    /**
     * The selected* values style only the trailing "more" tag built in addMoreTag.
     */
    private var selectedTextSize: Int = context.sp(12f)
    private var selectedTextColor: Int = resources.getColor(R.color.st_bg_common_master_blue)
    private var selectedBackground: Int = R.drawable.background_radius_2_blue_10

    /**
     * The more* size and color style the rank digits in front of the first three tags; moreLabel
     * is the text of the "more" tag.
     */
    private var moreTextSize: Int = context.sp(14f)
    private var moreTextColor: Int = resources.getColor(R.color.st_bg_common_master_red)

    private var tagPadding: Int = context.dip(15)
    private var tagTopMargin: Int = context.dip(10)
    private var tagEndMargin: Int = context.dip(10)
    private var moreLabel : Int = R.string.more_hot_stock;

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * The one- and two-argument constructors delegate here, so attributes are read on every
     * creation path; the field initializers have already run, so each read falls back to them.
     */
    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def) {
        initAttributes(context, attributeSet)
    }


    private fun initAttributes(context: Context, attributeSet: AttributeSet?) {
        // Each getter returns the current field value when XML and style leave the attribute
        // unset, and the TypedArray is recycled once every value has been read.
        val ar = context.obtainStyledAttributes(attributeSet, styleable.TabFlowLayout)

        // indices into styleable.TabFlowLayout
        maxLines = ar.getInt(6, maxLines)
        maxTagLength = ar.getInt(7, maxTagLength)

        tagHeight = ar.getDimensionPixelSize(8, tagHeight)
        tagTextSize = ar.getDimensionPixelSize(14, tagTextSize)
        tagTextColor = ar.getColor(13, tagTextColor)
        tagBackground = ar.getResourceId(12, tagBackground)

        selectedTextSize = ar.getDimensionPixelSize(5, selectedTextSize)
        selectedTextColor = ar.getColor(4, selectedTextColor)
        selectedBackground = ar.getResourceId(2, selectedBackground)

        moreTextSize = ar.getDimensionPixelSize(1, moreTextSize)
        moreTextColor = ar.getColor(0, moreTextColor)

        tagPadding = ar.getDimensionPixelSize(9, tagPadding)
        tagTopMargin = ar.getDimensionPixelSize(11, tagTopMargin)
        tagEndMargin = ar.getDimensionPixelSize(10, tagEndMargin)

        moreLabel = ar.getResourceId(3, moreLabel)
        ar.recycle()
    }

    /**
     * Splits the children into rows with the same wrapping rule as onMeasure, then places each row
     * from the top-left. Every child must carry MarginLayoutParams, as setTags gives them, or the
     * casts throw.
     */
    override fun onLayout(isChange: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        lineViews.clear()
        lineHeights.clear()
        currentLine.clear()


        //save dimensions
        var lineWidth = 0
        // This is a running maximum of tag height plus vertical margins that is not reset per row,
        // so each recorded row height is the tallest tag seen so far.
        var height = 0
        var lineIndex = 0

        // This is the index of the last child, the "more" tag. The loop walks only the tags before
        // it, and -1 means there are no children.
        val count = childCount - 1
        var tagWidth: Int
        var params: ViewGroup.MarginLayoutParams
        var tag: View

        for (length in 0..(count - 1)) {
            val lastTag = getChildAt(count)
            val lastParams = lastTag.layoutParams as ViewGroup.MarginLayoutParams
            // The full margin box of the "more" tag is the width reserved on the last allowed row.
            val lastWidth = lastParams.marginEnd + lastTag.measuredWidth + lastParams.marginStart

            tag = getChildAt(length)
            params = tag.layoutParams as ViewGroup.MarginLayoutParams
            tagWidth = tag.measuredWidth
            val tagHeight = tag.measuredHeight

            // A tag needs extra room for the "more" tag only while row maxLines-1 is being filled.
            val lastMargin =
                if (lineIndex == maxLines - 1) {
                    lastWidth
                } else {
                    0
                }
            // Example: width 300, maxLines 3, tags 100 wide with margins, "more" 80 wide. Rows 0
            // and 1 take three tags each. On row 2 the third tag needs 200+100+80=380 > 300, so
            // lineIndex becomes 3 and "more" joins row 2 after two tags.
            if (tagWidth + params.marginEnd + params.marginStart + lineWidth + lastMargin > width) {
                lineIndex++
                if (lineIndex > maxLines) {
                    break
                } else {
                    lineHeights.add(height)
                    // Overflow has just closed row maxLines-1, so "more" ends that row. Later tags
                    // fill a row that is never stored, and the next wrap breaks the loop.
                    if (lineIndex == maxLines) {
                        currentLine.add(lastTag)
                    }
                    // A copy is stored because currentLine is cleared and reused for the next row.
                    lineViews.add(currentLine.clone() as List<View>)
                    currentLine.clear()
                    lineWidth = 0
                }
            }
            lineWidth += tagWidth + params.marginStart + params.marginEnd
            height = Math.max(height, tagHeight + params.topMargin + params.bottomMargin)
            currentLine.add(tag)
        }
        // This runs when no overflow closed the last allowed row: the row being filled is stored
        // with "more" as its final view. count >= 0 skips an empty layout, and a single child
        // forms the row alone.
        if (count >= 0 && lineIndex < maxLines) {
            lineHeights.add(height)
            currentLine.add(getChildAt(count))
            lineViews.add(currentLine.clone() as List<View>)
        }
        val lines = if (lineViews.size <= maxLines) {
            lineViews.size
        } else {
            maxLines
        }
        var top = 0
        for (line in 0..lines - 1) {
            val lineSize = lineViews.getOrNull(line)?.size ?: 0
            var left = 0
            for (index in 0..lineSize - 1) {
                val tagView = lineViews[line][index]

                // GONE views are not placed, but their width and margins still counted in the row
                // split above.
                if (tagView.visibility == View.GONE) {
                    continue
                }

                val tagParams = tagView.layoutParams as ViewGroup.MarginLayoutParams
                tagView.layout(left + tagParams.marginStart, top + tagParams.topMargin, left + tagParams.marginStart + tagView.measuredWidth, top + tagParams.topMargin + tagView.measuredHeight)
                // left advances by the whole margin box, so the next tag starts after this tag's
                // end margin.
                left += tagView.measuredWidth + tagParams.marginStart + tagParams.marginEnd
            }
            // the next line starts after (line + 1) rows of the recorded line height
            top = lineHeights[line] * (line + 1)
        }
    }

    /**
     * Computes the wrap-content size with the same row rule as onLayout: height adds up the
     * tallest tag of each shown row, and width is the widest row of tags.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent call sets a provisional size, which setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        var shouldMeasureHeight = 0
        var shouldMeasureWidth = 0
        var currentLineHeight = 0
        var lineWidth = 0
        var lineIndex = 0

        val count = childCount - 1
        var params: ViewGroup.MarginLayoutParams
        for (length in 0..count - 1) {
            val lastTag = getChildAt(count)
            // The "more" tag is measured inside the loop, so its width is known before the last
            // allowed row is filled.
            measureChild(lastTag, widthMeasureSpec, heightMeasureSpec)
            val lastParams = lastTag.layoutParams as ViewGroup.MarginLayoutParams
            val lastWidth = lastTag.measuredWidth + lastParams.marginStart + lastParams.marginEnd

            val tag = getChildAt(length)
            measureChild(tag, widthMeasureSpec, heightMeasureSpec)
            params = tag.layoutParams as ViewGroup.MarginLayoutParams
            val tagWidth = tag.measuredWidth + params.marginStart + params.marginEnd
            val tagHeight = tag.measuredHeight + params.topMargin + params.bottomMargin

            var lastMargin =
                    if (lineIndex == maxLines - 1) {
                        lastWidth
                    } else {
                        0
                    }

            var lineSum = lineWidth + tagWidth

            var marginLimit = lineSum + lastMargin

            // On a wrap, the finished row's height and width are added and this tag starts the
            // next row. Past row maxLines-1 the overflow row is still tracked but never added.
            if (marginLimit > width) {
                lineIndex++
                if (lineIndex > maxLines) {
                    break
                } else {
                    shouldMeasureHeight += currentLineHeight
                    shouldMeasureWidth = Math.max(shouldMeasureWidth, lineWidth)
                    currentLineHeight = tagHeight
                    lineWidth = tagWidth
                }
            } else {
                currentLineHeight = Math.max(currentLineHeight, tagHeight)
                lineWidth += tagWidth
            }
        }
        // The last row is added only if the loop ended inside the shown rows, so overflow tags add
        // no height.
        if (lineIndex < maxLines) {
            shouldMeasureHeight += currentLineHeight
            shouldMeasureWidth = Math.max(shouldMeasureWidth, lineWidth)
        }
        // An EXACTLY spec keeps the given size, while AT_MOST and UNSPECIFIED both take the
        // computed content size.
        setMeasuredDimension(
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) width else shouldMeasureWidth,
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) height else shouldMeasureHeight
        )
    }

    /**
     * Replaces all children with one TextView per string and appends the "more" tag, so it is
     * always the last child, which onMeasure and onLayout rely on. An empty list leaves no
     * children.
     */
    fun setTags(tags: List<String>, tagClick: (Int) -> Unit) {
        removeAllViews()
        for ((index, tagText) in tags.withIndex()) {
            val tag = TextView(context)

            val text = abbreviate(tagText)

            // set tag text
            if (index < 3) {
                val lableIndex = index + 1

                val src = SpannableStringBuilder("$lableIndex  $text")

                val firstWhiteSpaceIndex = src.indexOf(' ')

                // AbsoluteSizeSpan with an int takes pixels, which matches the pixel values from
                // sp() and getDimensionPixelSize.
                src.setSpan(AbsoluteSizeSpan(moreTextSize), 0, firstWhiteSpaceIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                src.setSpan(ForegroundColorSpan(moreTextColor), 0, firstWhiteSpaceIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                src.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, firstWhiteSpaceIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                src.setSpan(AbsoluteSizeSpan(tagTextSize), firstWhiteSpaceIndex, src.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                src.setSpan(ForegroundColorSpan(tagTextColor), firstWhiteSpaceIndex, src.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                tag.text = src
            } else {
                tag.text = text
                // COMPLEX_UNIT_PX is used because tagTextSize already holds pixels.
                tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize.toFloat())
                tag.textColor = tagTextColor
            }

            tag.gravity = Gravity.CENTER
            tag.horizontalPadding = tagPadding
            tag.backgroundResource = tagBackground

            // Tags are wrap-width with a fixed tagHeight and no start margin, so each row begins
            // flush with the left edge.
            val tagParams = ViewGroup.MarginLayoutParams(wrapContent, tagHeight)
            tagParams.marginEnd = tagEndMargin
            tagParams.topMargin = tagTopMargin

            tag.layoutParams = tagParams
            // The click reports this tag's position in the tags list.
            tag.setOnClickListener(TagClickListener(index, this, 3, tagClick))
            addView(tag)
        }

        // The "more" tag gets index tags.size, one past the last tag index, so a click handler can
        // tell it apart from the tags.
        if(tags.isNotEmpty()) {
            addMoreTag(tagClick, tags.size)
        }
    }

    /**
     * Builds the trailing "more" tag with the moreLabel text and the selected* style, with the
     * same height, padding and margins as the other tags.
     */
    private fun addMoreTag(tagClick: (Int) -> Unit, index: Int) {
        val tag = TextView(context)
        tag.setText(moreLabel)
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize.toFloat())
        tag.textColor = selectedTextColor

        tag.gravity = Gravity.CENTER
        tag.horizontalPadding = tagPadding

        tag.backgroundResource = selectedBackground


        val tagParams = ViewGroup.MarginLayoutParams(wrapContent, tagHeight)
        tagParams.marginEnd = tagEndMargin
        tagParams.topMargin = tagTopMargin

        tag.layoutParams = tagParams
        tag.setOnClickListener(IndexClickListener(tagClick, index))
        addView(tag)
    }

    /**
     * Strings of up to maxTagLength characters pass unchanged; longer ones become
     * StringUtils.substringRange(text, 0, maxTagLength, "") followed by "...".
     */
    private fun abbreviate(text: String): String {
        return if (text.length > maxTagLength) {
            "${StringUtils.substringRange(text, 0, maxTagLength, "")}..."
        } else {
            text
        }
    }

    companion object
}
