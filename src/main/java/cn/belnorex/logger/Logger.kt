/*
 * Sends log calls at five priorities to registered Printer instances, with a tag and optionally
 * the caller's stack frames. Every level method funnels into log. log picks a tag and frame count,
 * using a thread-local value consumed once or else the configured default. It then offers the call
 * to each printer in the cached array, formatting the message and capturing frames at most once,
 * and only after some printer accepts.
 */
package cn.belnorex.logger

class Logger {
    /**
     * Caller frames handed to printers: 0 captures none, a negative value captures all frames
     * above the facade, and a positive value caps the count.
     */
    private var methodCount = 0
    private val printers = ArrayList<Printer>()
    /**
     * Array snapshot rebuilt under the list's lock on each addition; log iterates this array, not
     * the list.
     */
    private var cachedPrinters = printers.toTypedArray()
    /**
     * Per-thread one-shot overrides for tag and method count, cleared by takeThreadLocal when
     * read.
     */
    private val threadTag = ThreadLocal<String?>()
    private val threadMethodCount = ThreadLocal<Int?>()
    private var tag = "Logs"

    /**
     * Registers printers that receive subsequent log calls.
     */
    fun addPrinters(vararg printers: Printer): Logger {
        synchronized(this.printers) {
            this.printers.addAll(printers)
            this.cachedPrinters = this.printers.toTypedArray()
            return this
        }
    }

    // Priorities: 0 verbose, 1 debug, 2 info, 3 warn, 4 error.

    fun warn(throwable: Throwable, message: String, vararg args: Any?) {
        this.log(3, throwable, message, *args)
    }

    fun info(message: String, vararg args: Any?) {
        this.log(2, null, message, *args)
    }

    fun verbose(message: String, vararg args: Any?) {
        this.log(0, null, message, *args)
    }

    fun warn(message: String, vararg args: Any?) {
        this.log(3, null, message, *args)
    }

    fun error(message: String, vararg args: Any?) {
        this.log(4, null, message, *args)
    }

    fun configure(tag: String, methodCount: Int): Logger {
        this.tag = tag
        this.methodCount = methodCount
        return this
    }

    /**
     * Returns the thread's stored value and clears it, so it applies to one call only; with
     * nothing stored, returns backup.
     */
    private fun <T> takeThreadLocal(local: ThreadLocal<T?>, backup: T?): T? {
        val logger = local.get()
        return if (logger != null) {
            local.set(null)
            logger
        } else {
            backup
        }
    }

    fun debug(message: String, vararg args: Any?) {
        this.log(1, null, message, *args)
    }

    fun error(throwable: Throwable) {
        log(4, throwable, null, null)
    }


    fun error(throwable: Throwable, message: String, vararg args: Any?) {
        this.log(4, throwable, message, *args)
    }

    @Synchronized
    private fun log(
        priority: Int,
        throwable: Throwable?,
        message: String?,
        vararg args: Any?
    ) {
        // Both reads consume any thread-local override even when no printer accepts the call.
        val tag = this.takeThreadLocal(threadTag, this.tag) as String
        val methodCount = this.takeThreadLocal(threadMethodCount, this.methodCount) as Int
        val cachedPrinters = this.cachedPrinters
        var stackTraceElements: Array<StackTraceElement?>? = null
        var newMessage = message
        var messageResolved = false
        var index = 0
        val printerCount = cachedPrinters.size

        while (index < printerCount) {
            val printer = cachedPrinters[index]
            if (printer.isLoggable(priority, tag)) {
                // The message is formatted once, only when a printer accepts it
                if (!messageResolved) {
                    // With no args the message is passed through unformatted, so a literal % in it
                    // is left untouched.
                    val resolvedArgs =
                        if (args.isEmpty()) null else this.resolveLazyArguments(args)
                    newMessage =
                        if (newMessage != null && null != resolvedArgs) java.lang.String.format(
                            newMessage,
                            *resolvedArgs
                        ) else newMessage
                    messageResolved = true
                }

                // Captured once per call and shared by every accepting printer; stays null when
                // methodCount is 0.
                if (methodCount != 0 && null == stackTraceElements) {
                    stackTraceElements = this.getStackTraceElements(methodCount)
                }

                printer.log(priority, tag, stackTraceElements, newMessage, throwable)
            }

            ++index
        }
    }

    /**
     * Starts at the first frame from index 3 on whose class is neither LoggerFacade nor its
     * companion. With 10 frames, that frame at index 4 and methodCount 3, count is min(6, 3) = 3
     * and frames 4 to 6 are returned; if none qualifies, the start becomes the stack size and the
     * array is empty.
     */
    private fun getStackTraceElements(methodCount: Int): Array<StackTraceElement?> {
        var stackTrace = Throwable().stackTrace
        var fCounter = -1
        val stackSize = stackTrace.size
        // Skip the logging frames and the facade's frames
        for (frameIndex in 3 until stackSize) {
            val element = stackTrace[frameIndex]
            if (element.className != LoggerFacade::class.java.name && element.className != LoggerFacade.Companion::class.java.name) {
                fCounter = frameIndex
                break
            }
        }

        if (fCounter == -1) {
            fCounter = stackTrace.size
        }

        val count =
            if (methodCount < 0) stackTrace.size - fCounter else Math.min(
                stackTrace.size - fCounter,
                methodCount
            )
        val newStackTrace = arrayOfNulls<StackTraceElement>(count)

        for (i in newStackTrace.indices) {
            newStackTrace[i] = null
        }

        stackTrace.copyInto(newStackTrace, startIndex = fCounter, endIndex = fCounter + count)
        return newStackTrace
    }

    /**
     * Replaces every [ValueProvider] argument by its value; returns [args] itself when there is none.
     */
    private fun resolveLazyArguments(args: Array<out Any?>): Array<out Any?> {
        // Allocated only at the first ValueProvider, so argument arrays without providers come
        // back uncopied.
        var resolvedArgs: Array<Any?>? = null

        var argIndex = 0
        val argCount = args.size

        while (argIndex < argCount) {
            val rawArg = args[argIndex]
            var resolvedArg = rawArg
            if (rawArg is ValueProvider<*>) {
                resolvedArg = rawArg.get()
                if (resolvedArgs == null) {
                    // For [a, p, b], index 0 is copied here, then index 1 gets p's value and index
                    // 2 gets b.
                    resolvedArgs = arrayOfNulls(args.size)
                    args.copyInto(
                        destination = resolvedArgs,
                        startIndex = 0,
                        endIndex = argIndex
                    )
                }
            }

            if (resolvedArgs != null) {
                resolvedArgs[argIndex] = resolvedArg
            }

            ++argIndex
        }

        return if (resolvedArgs != null) resolvedArgs else args
    }

    companion object
}
