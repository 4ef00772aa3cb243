/*
 * Drives a list of frames as pager pages and calls their onShow and onHide as the primary page
 * changes. currentPosition records the frame last made primary. A showCurrentFrame call made
 * before a valid current frame exists is remembered in pendingShow and replayed by setFrames.
 * notifyDataSetChanged primes pendingRefreshes so that the following getItemPosition calls return
 * -2.
 */
package com.zenbedex.ui.frame

import android.view.View
import android.view.ViewGroup
import java.util.Collections

open class FramePagerAdapter(frameList: List<Frame>) : BasePagerAdapter() {
    private var frames: List<Frame>
    // -2 means no frame has been made primary yet.
    private var currentPosition: Int
    private var pendingShow: Boolean
    private var pendingRefreshes: Int

    init {
        this.pendingShow = false
        this.currentPosition = -2
        this.pendingRefreshes = 0
        this.frames = Collections.unmodifiableList(frameList)
    }

    fun setFrames(frameList: List<BaseFrame>) {
        this.frames = Collections.unmodifiableList(frameList)
        this.notifyDataSetChanged()
        // The pending show runs after the new list is in place and the pager has been notified.
        if(this.pendingShow) {
            this.showCurrentFrame()
            this.pendingShow = false
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        if(!this.frames.isEmpty()) {
            if(this.currentPosition != position) {
                // The size check matters because setFrames may have shrunk the list, leaving the
                // old position past the end.
                if(-2 != this.currentPosition && this.currentPosition < this.frames.size) {
                    this.frames.get(this.currentPosition).onHide()
                }
                this.frames.get(position).onShow()
                this.currentPosition = position
            }
        }
    }

    fun clearFrames() {
        // Cleared first so that the setFrames call below does not replay a show on an empty list.
        this.pendingShow = false
        val iterator = this.frames.iterator()
        while(iterator.hasNext()) {
            val frame = iterator.next()
            // Every frame is destroyed before the list is replaced. currentPosition itself is
            // kept.
            frame.onDestroy()
        }
        this.setFrames(emptyList())
    }

    fun getCurrentPosition(): Int {
        return this.currentPosition
    }

    fun isCurrentFrameActive(): Boolean {
        // Needs a valid current frame and relies on that frame's own isInactive, which BaseFrame
        // always answers false.
        return -2 != this.currentPosition && this.currentPosition < this.frames.size && !this.frames.get(this.currentPosition).isInactive()
    }

    fun showCurrentFrame() {
        if(-2 != this.currentPosition && this.currentPosition < this.frames.size) {
            this.frames.get(this.currentPosition).onShow()
        } else {
            this.pendingShow = true
        }
    }

    fun hideCurrentFrame() {
        this.pendingShow = false
        if(-2 != this.currentPosition && this.currentPosition < this.frames.size) {
            this.frames.get(this.currentPosition).onHide()
        }
    }

    override fun getCount(): Int = this.frames.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int) : Any {
        // The page index is stored as the view's tag before the view is added to the container.
        this.frames.get(position).getFrameView()!!.tag = position
        container.addView(this.frames.get(position).getFrameView())
        return this.frames.get(position).getFrameView()!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun notifyDataSetChanged() {
        // Counts the pages present when the change is announced, so the next getItemPosition calls
        // can mark them stale.
        this.pendingRefreshes = this.getCount()
        super.notifyDataSetChanged()
    }

    // After a data change every page is reported as gone so the pager rebuilds it.
    override fun getItemPosition(`object`: Any) : Int{
        // With 3 frames, pendingRefreshes starts at 3 and the check is >= 0. Calls see 3, 2, 1 and
        // 0, so four calls return -2 before the counter reaches -1.
        if(this.pendingRefreshes >= 0) {
            --this.pendingRefreshes
            return -2
        } else {
            return super.getItemPosition(`object`)
        }
    }

    override fun getPageTitle(position: Int) : CharSequence {
        return this.frames.get(position).getTitle()
    }
}
