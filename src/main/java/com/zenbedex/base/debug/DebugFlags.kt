/*
 * Singleton whose members, such as isDebugMode(), all come from BaseConfig.
 */
package com.zenbedex.base.debug

object DebugFlags : BaseConfig()
