/*
 * A mutable property reference bound to one BannerView's mPagerRecyclerView. get and set read and
 * write that property on the receiver, and name, owner and signature describe it to Kotlin
 * reflection.
 */
package cn.belnorex.ui.core.banner

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class BannerViewStopAutoScrollReference(
    bannerView: BannerView
) : MutablePropertyReference0(bannerView) {
    override fun get(): Any? = (this.receiver as BannerView).mPagerRecyclerView
    /**
     * A value that is not an IPagerRecyclerView fails the cast.
     */
    override fun set(value: Any?) { (this.receiver as BannerView).mPagerRecyclerView = value as IPagerRecyclerView }
    override val name: String get() = "mPagerRecyclerView"
    override fun getOwner(): KDeclarationContainer = BannerView::class
    override fun getSignature(): String = "getMPagerRecyclerView()Lcn/belnorex/ui/core/banner/IPagerRecyclerView;"
}
