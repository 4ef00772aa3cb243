/*
 * An AndroidX Fragment subclass on which the support start lambda calls startActivityForResult.
 */
package cn.belnorex.utils.android.activityresult

import androidx.fragment.app.Fragment

class ActivityResultSupportExecuteFragment : Fragment()
