package cn.belnorex.utils.android.permission

/**
 * The permission request
 */
class PermissionRequest<T> private constructor(private val subscriber: (dispatcher: ObserverDispatcher<T>) -> Unit) {

    /**
     * Subscribes a permission observer for a request.
     */
    fun observeWith(observer: PermissionObserver<T>) {
        // Nothing runs until observed. Each call starts a new request with its own dispatcher.
        val dispatcher = ObserverDispatcher(observer)
        subscriber.invoke(dispatcher)
    }

    /**
     * Subscribes a permission observer for a request, with callbacks.
     */
    fun observe(onSuccess: (T) -> Unit = {}, onFailure: ((permissions: List<String>) -> Unit)? = null) =
            observeWith(PermissionObserver<T>(onSuccess, onFailure))

    /**
     * Subscribes request success handler.
     */
    fun observeSuccess(onSuccess: (T) -> Unit) = observe(onSuccess)

    /**
     * Creator for PermissionRequest
     */
    companion object RequestFactory {
        // The only way to build a request. The subscriber runs once per observe call.
        fun <T> create(subscribe: (dispatcher: ObserverDispatcher<T>) -> Unit) =
                PermissionRequest(subscribe)
    }
}
