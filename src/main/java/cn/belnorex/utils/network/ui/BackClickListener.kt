/*
 * Finishes the diagnosis activity when its back view is clicked.
 */
package cn.belnorex.utils.network.ui

import android.view.View

internal class BackClickListener(private val activity: BaseDiagnosisActivity) : View.OnClickListener{

    override fun onClick(v: View?) {
        activity.finish()
    }
}
