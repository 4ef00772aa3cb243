/*
 * Copies the server's feature-switch response into FeatureSwitchManager, mapping the httpDns item
 * onto its primary feature and the accessPoint item onto its secondary one. Each item may set the
 * on/off value and replace the whitelist, and a missing part leaves the current value unchanged.
 * After applying, both user switch stores are turned off, and only the persistent one is saved.
 */
package com.zenbedex.middleware.cache

import com.zenbedex.http.model.serverconfig.FeatureSwitchItemResp
import com.zenbedex.http.model.serverconfig.FeatureSwitchResp
import com.zenbedex.middleware.manager.FeatureSwitchManager
import com.zenbedex.middleware.model.SwitchWhiteList
import com.zenbedex.middleware.singleton.UserSwitchPersistentMisc
import com.zenbedex.middleware.singleton.UserSwitchTransientMisc

/**
 * 灰度开关应用逻辑
 * - applyFeatureSwitches：应用服务端配置的开关值与白名单到 FeatureSwitchManager
 * - disableSwitchStores：关闭本地开关存储并保存
 */
object FeatureSwitchApplier {
    /**
     * 应用灰度返回数据
     */
    fun applyFeatureSwitches(data: FeatureSwitchResp.Data) {
        // The two items are applied before the local stores are disabled, so server values take
        // effect even though user overrides are turned off.
        applySwitchItem(data.httpDns, FeatureSwitchManager.INSTANCE.primaryFeature)
        applySwitchItem(data.accessPoint, FeatureSwitchManager.INSTANCE.secondaryFeature)
        disableSwitchStores()
    }

    /**
     * 关闭本地开关存储并保存
     */
    fun disableSwitchStores() {
        UserSwitchTransientMisc.instance.enabled = false
        UserSwitchPersistentMisc.instance.enabled = false
        // save() is called only on the persistent store; the transient one gets only its enabled
        // field set.
        UserSwitchPersistentMisc.instance.save()
    }

    private fun applySwitchItem(switchItem: FeatureSwitchItemResp?, targetSwitch: SwitchWhiteList) {
        // A null item or a null switch value leaves targetSwitch as it is; a whitelist is only
        // passed on when present.
        switchItem?.`switch`?.let { targetSwitch.switch = it }
        switchItem?.whiteList?.let { whiteList -> FeatureSwitchManager.INSTANCE.setFeatureList(targetSwitch, whiteList.toList()) }
    }
}
