package cn.belnorex.utils.android.permission

/**
 * Observer for a permission request with success and failure callbacks.
 *
 * @param T The success result type.
 *
 * @property onSuccess A function to be executed when the permission request is successful.
 * @property onFailure do NOT specify this property, if you want to use system default result handler.
 */
class PermissionObserver<in T>(val onSuccess: (T) -> Unit = {},
                               val onFailure: ((permissions: List<String>) -> Unit)?)
