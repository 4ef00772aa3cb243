/*
 * Tells every registered observer that the wheel changed, going from the last registered observer
 * to the first.
 */
package cn.belnorex.ui.core.wheel.base

import android.database.Observable

class WheelObservable : Observable<WheelObserver>() {
    fun notifyWheelChanged() {
        for (i in mObservers.indices.reversed()) {
            mObservers[i].onWheelChanged()
        }
    }
}
