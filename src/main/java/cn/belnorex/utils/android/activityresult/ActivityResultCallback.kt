/*
 * A generic type with no members here; the registry stores its Intent form per request code.
 */
package cn.belnorex.utils.android.activityresult

class ActivityResultCallback<T>
