/*
 * Delegates a click on the feedback text to the activity's abstract onFeedbackClicked.
 */
package cn.belnorex.utils.network.ui

import android.view.View

internal class FeedbackClickListener(private val activity: BaseDiagnosisActivity) : View.OnClickListener{

    override fun onClick(v: View?) {
        activity.onFeedbackClicked()
    }
}
