package cn.belnorex.logger

object Closeables {
    /**
     * Pass the exception already in flight as e so that a close failure is attached to it rather
     * than replacing it.
     */
    @JvmStatic
    fun closeSafely(closeable: AutoCloseable?, e: Throwable?): Throwable? {
        return this.closeAndCollect(closeable, e)
    }

    /**
     * Closes [closeable]. A failure while closing is added to [e] as suppressed when [e] is given,
     * otherwise it is returned.
     */
    private fun closeAndCollect(closeable: AutoCloseable?, e: Throwable?): Throwable? {
        var closeError: Throwable? = null
        if (closeable != null) {
            if (e == null) {
                try {
                    closeable.close()
                } catch (closeFailure: Throwable) {
                    closeError = closeFailure
                }
            } else {
                try {
                    closeable.close()
                } catch (closeFailure: Throwable) {
                    e.addSuppressed(closeFailure)
                }
            }
        }

        // Null when closeable is null, when close succeeds, or when the failure went to e as
        // suppressed.
        return closeError
    }
}
