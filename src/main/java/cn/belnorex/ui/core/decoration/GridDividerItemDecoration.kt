/*
 * Spaces and paints dividers for a grid whose cells follow adapter order, with row = position /
 * spanCount and column = position % spanCount. getItemOffsets gives each item a gap above and to
 * its left, plus a closing gap below the last row and right of the last column, so inner gaps are
 * never counted twice. onDraw groups the laid-out children by row and column and paints one bar in
 * each gap, sized from the open offset methods that subclasses may override.
 */
package cn.belnorex.ui.core.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GridDividerItemDecoration(
    private val spanCount: Int,
    private val dividerSize: Int,
    private val dividerColor: Int,
    private val drawTopEdge: Boolean,
    private val drawBottomEdge: Boolean,
    private val drawLeftEdge: Boolean,
    private val drawRightEdge: Boolean,
    private val trimIncompleteRows: Boolean,
) : RecyclerView.ItemDecoration() {
    /**
     * Snapshot of one laid-out child: its adapter position, grid cell and bounds including
     * margins.
     */
    class GridItem(
        val position: Int,
        val row: Int,
        val column: Int,
        val rect: Rect,
    )

    private val paint: Paint = Paint().apply {
        color = dividerColor
        style = Paint.Style.FILL
    }

    /**
     * x and y already include translation, so bars follow items while they animate; margins widen
     * the box, but item offsets are not added.
     */
    private fun getDecoratedBounds(view: View): Rect = Rect().apply {
        left = view.x.toInt() - ((view.layoutParams as? RecyclerView.LayoutParams)?.leftMargin ?: 0)
        right = view.right + view.translationX.toInt() + ((view.layoutParams as? RecyclerView.LayoutParams)?.rightMargin ?: 0)
        top = view.y.toInt() - ((view.layoutParams as? RecyclerView.LayoutParams)?.topMargin ?: 0)
        bottom = view.bottom + view.translationY.toInt() + ((view.layoutParams as? RecyclerView.LayoutParams)?.bottomMargin ?: 0)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view).let {
            // A child with no adapter position, such as one being removed, gets no offsets.
            if (it == RecyclerView.NO_POSITION) return
            else it
        }

        val itemCount = state.itemCount
        // Ceiling division: 7 items with spanCount 3 give 3 rows.
        val totalRow = (itemCount + spanCount - 1) / spanCount
        val row = position / spanCount
        val column = position % spanCount

        if (row >= totalRow) {
            Log.wtf("GridDividerItemDecoration", "Item's row index calculated from position greater than max row index")
            return
        }

        // With spanCount 3 and 7 items, position 6 is row 2, the last row, so it takes a top gap
        // of dividerSize and a bottom gap set by drawBottomEdge; as column 0, it takes its left
        // gap from drawLeftEdge and gets no right gap.
        outRect.top = getVerticalOffset(row, totalRow)
        outRect.bottom = if (row == totalRow - 1) getVerticalOffset(totalRow, totalRow) else 0
        outRect.left = getHorizontalOffset(column, spanCount)
        outRect.right = if (column == spanCount - 1) getHorizontalOffset(spanCount, spanCount) else 0
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = state.itemCount
        val totalRow = (itemCount + spanCount - 1) / spanCount

        // 用position、row、column、rect组合而成的对象去装载每个item的位置信息
        val itemToRectList: MutableList<GridItem> = mutableListOf()

        // 初始化itemToRectList
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)

            if (position == RecyclerView.NO_POSITION) continue

            val row = position / spanCount
            val column = position % spanCount

            if (row >= totalRow) {
                Log.wtf("GridDividerItemDecoration", "Item's row index calculated from position greater than max row index")
                continue
            }

            itemToRectList.add(GridItem(position, row, column, getDecoratedBounds(child)))
        }

        // 没有可绘制的item时直接返回
        if (itemToRectList.isEmpty()) return

        // The union of all child bounds sets how far the row and column bars reach.
        val unionRect = computeUnionRect(itemToRectList)

        // Sorting by position makes the first and last entries the lowest and highest rows, and
        // puts each row and column list in grid order.
        itemToRectList.sortWith(PositionComparator)

        // 得到同一行、同一列的item集合
        val rowToListMap = mutableMapOf<Int, MutableList<GridItem>>()
        val columnToListMap = mutableMapOf<Int, MutableList<GridItem>>()

        itemToRectList.forEach {
            rowToListMap.getOrPut(it.row) { mutableListOf() }.add(it)
            columnToListMap.getOrPut(it.column) { mutableListOf() }.add(it)
        }

        // 绘制行分割线
        var isFirst = true
        for (row in itemToRectList.first().row..itemToRectList.last().row) {
            // Every row between the first and last visible rows must have a child here, otherwise
            // the !! throws.
            val rowList: List<GridItem> = rowToListMap[row]!!

            // Only the first visible row draws the gap above itself; each later row's upper gap is
            // already drawn as the gap below the previous row.
            if (isFirst) {
                getVerticalOffset(row, totalRow).takeIf { it > 0 }?.let {
                    // The bar ends at the top of the row's first item and reaches up by the gap
                    // size.
                    drawRowDivider(canvas, parent, state, row, rowList.first().rect.top - it, it, unionRect, rowList)
                }

                isFirst = false
            }

            (row + 1).let { curRow ->
                getVerticalOffset(curRow, totalRow).takeIf { it > 0 }?.let {
                    // For the last row, curRow equals totalRow, so drawBottomEdge decides whether
                    // this bar appears.
                    drawRowDivider(canvas, parent, state, curRow, rowList.first().rect.bottom, it, unionRect, rowList)
                }
            }
        }

        // 绘制列分割线
        isFirst = true
        for (column in 0 until spanCount) {
            // Columns with no visible child are skipped, and isFirst stays true until a column is
            // reached.
            val columnList: List<GridItem> = columnToListMap[column] ?: continue

            if (isFirst) {
                getHorizontalOffset(column, spanCount).takeIf { it > 0 }?.let {
                    drawColumnDivider(canvas, parent, state, totalRow, column, columnList.first().rect.left - it, it, unionRect, columnList)
                }

                isFirst = false
            }

            (column + 1).let { curColumn ->
                getHorizontalOffset(curColumn, spanCount).takeIf { it > 0 }?.let {
                    // For the last column, curColumn equals spanCount, so drawRightEdge decides
                    // whether this bar appears.
                    drawColumnDivider(canvas, parent, state, totalRow, curColumn, columnList.first().rect.right, it, unionRect, columnList)
                }
            }
        }
    }

    private fun computeUnionRect(list: List<GridItem>): Rect {
        val unionBounds = Rect()
        list.forEach {
            // Rect.union takes the other rect while this one is empty, so the starting Rect() does
            // not stretch the union to the origin.
            unionBounds.union(it.rect)
        }
        return unionBounds
    }

    /**
     * The index is a gap index: 0 is the top edge, totalRow is the gap below the last row, and
     * anything in between is an inner gap.
     */
    protected open fun getVerticalOffset(row: Int, totalRow: Int): Int = when (row) {
        0 -> if (drawTopEdge) dividerSize else 0
        totalRow -> if (drawBottomEdge) dividerSize else 0
        else -> dividerSize
    }

    /**
     * Paints a horizontal bar across all children, extended by the edge gaps at both ends. With
     * trimIncompleteRows, a row shorter than spanCount stops early; for example, with spanCount 3
     * and items in columns 0 and 1, the bar ends at that second item's right edge plus
     * dividerSize.
     */
    protected open fun drawRowDivider(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
        row: Int,
        top: Int,
        height: Int,
        allChildrenRect: Rect,
        rowList: List<GridItem>,
    ) {
        // 左右两端按边缘偏移延伸，未填满的行可只画到最后一个item为止
        getHorizontalOffset(rowList.first().column, spanCount).also { left ->
            getHorizontalOffset(rowList.last().column + 1, spanCount).also { right ->
                canvas.drawRect(
                    (allChildrenRect.left - left).toFloat(),
                    top.toFloat(),
                    (
                        if (rowList.size < spanCount && trimIncompleteRows) rowList.last().rect.right + right
                        else allChildrenRect.right + right
                    ).toFloat(),
                    (top + height).toFloat(),
                    paint
                )
            }
        }
    }

    /**
     * The vertical counterpart of drawRowDivider: the bar covers the union height plus the gaps
     * above the column's first row and below its last row. With trimming, a column that has fewer
     * visible children than totalRow stops at its last visible item.
     */
    protected open fun drawColumnDivider(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
        totalRow: Int,
        column: Int,
        left: Int,
        width: Int,
        allChildrenRect: Rect,
        columnList: List<GridItem>,
    ) {
        getVerticalOffset(columnList.first().row, totalRow).also { top ->
            getVerticalOffset(columnList.last().row + 1, totalRow).also { bottom ->
                canvas.drawRect(
                    left.toFloat(),
                    (allChildrenRect.top - top).toFloat(),
                    (left + width).toFloat(),
                    (
                        if (columnList.size < totalRow && trimIncompleteRows) columnList.last().rect.bottom + bottom
                        else allChildrenRect.bottom + bottom
                    ).toFloat(),
                    paint
                )
            }
        }
    }

    /**
     * The spanCount parameter shadows the field; column 0 is the left edge, spanCount is the
     * closing right edge, and any other column is an inner gap.
     */
    protected open fun getHorizontalOffset(column: Int, spanCount: Int): Int = when (column) {
        0 -> if (drawLeftEdge) dividerSize else 0
        spanCount -> if (drawRightEdge) dividerSize else 0
        else -> dividerSize
    }
}
