package cn.belnorex.utils.android.permission

/**
 * Dispatches permission request results to the registered PermissionObserver.
 *
 * @param T Request success type
 * @param permissionObserver The permission observer instance
 */
class ObserverDispatcher<T>(private val permissionObserver: PermissionObserver<T>) {

    /**
     * Notifies the permission granted result.
     */
    fun notifySuccess(o: T) = permissionObserver.onSuccess(o)

    /**
     * Notifies the permission denied result.
     * Returns true if the observer has a failure handler, otherwise returns false so the caller uses the default result handler.
     */
    fun notifyFailure(list: List<String>): Boolean {
        // Calls onFailure only when it is set. A null handler returns false, and the caller then
        // falls back to the default denied dialog.
        return permissionObserver.onFailure?.also { it.invoke(list) } != null
    }
}
