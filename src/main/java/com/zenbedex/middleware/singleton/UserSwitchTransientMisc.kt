/*
 * Holds a switch flag in one lazily created shared instance. Nothing is persisted, so it starts
 * false each process.
 */
package com.zenbedex.middleware.singleton

class UserSwitchTransientMisc {
    var enabled: Boolean = false

    companion object {
        val instance: UserSwitchTransientMisc by lazy(LazyThreadSafetyMode.SYNCHRONIZED)
            { UserSwitchTransientMisc() }

        @JvmStatic
        @get:JvmName("getInstance2")
        val sharedInstance: UserSwitchTransientMisc
            get() = instance
    }
}
