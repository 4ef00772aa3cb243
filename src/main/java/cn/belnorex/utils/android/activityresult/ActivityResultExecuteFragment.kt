/*
 * A platform Fragment subclass on which the start lambda calls startActivityForResult.
 */
package cn.belnorex.utils.android.activityresult

import android.app.Fragment

class ActivityResultExecuteFragment : Fragment()
