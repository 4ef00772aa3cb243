/*
 * Empties the search input EditText of the given WarrantsSearchActivity when the attached view is
 * clicked.
 */
package com.zenbedex.ui.market.warrants

import android.view.View
import android.widget.EditText
import com.zenbedex.R

class ClearSearchClickListener(private val activity: WarrantsSearchActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<EditText>(R.id.et_search_input).text.clear()
    }
}
