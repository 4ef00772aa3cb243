/*
 * Orders grid items by ascending adapter position; the subtraction cannot overflow because
 * NO_POSITION entries are filtered out before sorting.
 */
package cn.belnorex.ui.core.decoration

internal object PositionComparator : Comparator<GridDividerItemDecoration.GridItem> {
    override fun compare(first: GridDividerItemDecoration.GridItem, second: GridDividerItemDecoration.GridItem): Int {
        return first.position - second.position
    }
}
