/*
 * Keeps two SwitchWhiteList objects, each created with the "off" state and an empty list, shared
 * through one lazily built instance. setFeatureList replaces a whitelist's contents in place.
 */
package com.zenbedex.middleware.manager

import com.zenbedex.middleware.model.SwitchWhiteList

/**
 * 功能界面的开关管理
 */
class FeatureSwitchManager {

    private val onState = "on"
    private val offState = "off"
    private val betaState = "beta"

    val primaryFeature = SwitchWhiteList(offState, ArrayList())
    val secondaryFeature = SwitchWhiteList(offState, ArrayList())

    fun setFeatureList(feature: SwitchWhiteList, list: List<String>) {
        feature.whiteList.clear()
        feature.whiteList.addAll(list)
    }

    companion object {
        /**
         * SYNCHRONIZED mode ensures one instance even when first accessed from several threads at
         * once.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FeatureSwitchManager() }
    }
}
