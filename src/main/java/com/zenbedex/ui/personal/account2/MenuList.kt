/*
 * Holds the ordered menu rows: three fixed entries, an optional open-account guide, and a header
 * row that setHeader inserts at the front or removes.
 */
package com.zenbedex.ui.personal.account2

class MenuList(hideOpenAccountGuide: Boolean) {

    private val itemList: ArrayList<MenuEntry> = ArrayList()

    private val header: MenuEntry = MenuEntry(type = 1)

    /**
     * Returns the live backing list rather than a copy, so later setHeader changes show through to
     * holders.
     */
    val items: List<MenuEntry>
        get() = itemList

    init {
        itemList.add(MenuEntry.create(3))
        itemList.add(MenuEntry.create(5))
        itemList.add(MenuEntry.create(6))
        if (!hideOpenAccountGuide) {
            itemList.add(MenuEntry.create(7))
        }
    }



    /**
     * A non-null info copies its icon, summary and label into the single header and inserts the
     * header at index 0 once; null removes it. For example, 4 rows become 5, and repeated calls
     * leave 5.
     */
    fun setHeader(info: MenuEntry?) {
        if (info != null) {
            header.icon = info.icon
            header.summary = info.summary
            header.label = info.label
            if (itemList.indexOf(header) == -1) {
                itemList.add(0, header)
            }
        } else if (itemList.indexOf(header) > -1) {
            itemList.remove(header)
        }
    }

}
