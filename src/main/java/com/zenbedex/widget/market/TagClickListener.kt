/*
 * Calls tagClick with the index fixed at construction, whatever view was clicked; setTags gives
 * each tag its list position.
 */
package com.zenbedex.widget.market

import android.view.View

internal class TagClickListener(
        private val index: Int,
        private val tabLayout: TabFlowLayout,
        private val lineCount: Int,
        private val tagClick: (Int) -> Unit
                                ) : View.OnClickListener {
    override fun onClick(v : View?) {
        tagClick(index)
    }
}
