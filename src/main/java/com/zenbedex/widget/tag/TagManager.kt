/*
 * Shows a horizontal row of tag icons in a TagLayout. The builder prepares a divider decoration
 * and a horizontal LinearLayoutManager. build hands them to the manager, which attaches them
 * together with a new TagAdapter. Callers pass drawable resource ids to setTags or
 * setTagResources, which drop -1 entries, replace the adapter's list and redraw; clearTags empties
 * the row.
 */
package com.zenbedex.widget.tag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.widget.list.DividerItemDecoration

class TagManager private constructor(builder: TagManagerBuilder) {
    private val context: Context
    private val adapter: TagAdapter
    private val tagLayout: TagLayout

    /**
     * addItemDecoration adds rather than replaces, so each manager built for the same TagLayout
     * adds its own divider.
     */
    init {
        context = builder.context
        adapter = TagAdapter()
        tagLayout = builder.tagLayout
        tagLayout.addItemDecoration(builder.itemDecoration)
        tagLayout.setLayoutManager(builder.layoutManager)
        tagLayout.setAdapter(adapter)
    }

    /**
     * Copies the varargs into a new list, so removing -1 entries never touches the caller's array.
     */
    fun setTagResources(vararg tagRes: Int) {
        setTags(tagRes.toMutableList())
    }

    fun clearTags() {
        adapter.tags.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Mutates the passed list: every -1 is removed from it before its items are copied into the
     * adapter. Example: [a, -1, b] leaves the caller holding [a, b] and shows two icons.
     */
    fun setTags(tagList: MutableList<Int>) {
        // -1 marks an entry without a tag icon
        val invalidTags: MutableList<Int> = ArrayList()
        for (tag in tagList) {
            if (tag == -1) {
                invalidTags.add(tag)
            }
        }
        tagList.removeAll(invalidTags)
        adapter.tags.clear()
        adapter.tags.addAll(tagList)
        // No per-item changes are computed, so every visible item is rebound.
        adapter.notifyDataSetChanged()
    }

    class TagAdapter : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

        /**
         * Written directly by TagManager; each position maps to one icon resource id.
         */
        val tags: MutableList<Int> = ArrayList()

        override fun getItemCount(): Int {
            return tags.size
        }

        override fun onBindViewHolder(viewHolder: TagViewHolder, position: Int) {
            viewHolder.setIconResource(tags[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tag, parent, false)
            return TagViewHolder(itemView)
        }

        class TagViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            /**
             * item_tag must contain iv_stock_tag; otherwise findViewById returns null and this
             * non-null property fails when the holder is created.
             */
            private val icon: ImageView = view.findViewById(R.id.iv_stock_tag)

            fun setIconResource(resourceId: Int) {
                icon.setImageResource(resourceId)
            }
        }

    }

    class TagManagerBuilder(val context: Context, val tagLayout: TagLayout) {
        val itemDecoration: RecyclerView.ItemDecoration = DividerItemDecoration(
            10,
            ContextCompat.getColor(context, R.color.white_color_00),
            0,
            0,
            false,
            true,
            0
        )
        /**
         * Created per builder; a RecyclerView layout manager cannot be attached to two views, so
         * use one builder per TagLayout.
         */
        val layoutManager: LinearLayoutManager = LinearLayoutManager(context)

        init {
            layoutManager.orientation = RecyclerView.HORIZONTAL
        }

        fun build(): TagManager {
            return TagManager(this)
        }
    }

    companion object

}
