/*
 * Adapter that lays out one flat position range as header views, then data items, then footer
 * views. getItemViewType packs a marker bit and an index into each view type. onCreateViewHolder
 * unpacks it, reusing the stored header or footer View or asking the subclass for an item holder.
 * onBindViewHolder binds only item holders, shifting the position by the header count. Each add
 * and remove method changes its list first, then sends the matching notification at the adapter
 * position.
 */
package com.zenbedex.widget.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

/**
 * Item列表的适配器，构造时可以指定一系列HeaderView和FooterView。
 * <p/>
 * 数据类型为DATA，实现{@link BindableViewHolder <DATA>}完成ViewHolder创建
 */
@SuppressWarnings("WeakerAccess")
public abstract class HeaderFooterAdapter<DATA> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Headers and footers are kept as ready-made Views; each one fills one adapter row as it is.
     */
    private final List<View> headerViews = new LinkedList<View>();
    private final List<View> footerViews = new LinkedList<View>();
    /**
     * Every header view ever shown. A header's index here is its view type, so it never changes.
     */
    private final List<View> headerTypeViews = new LinkedList<View>();
    /**
     * Open to subclasses and through getData(); changes made directly to it send no notification.
     */
    protected final List<DATA> items = new LinkedList<DATA>();

    /**
     * 用于区分列表Item中的不同类型视图（用法与{@link ListView}一致），若所有视图都用一个类型，则不用覆盖。
     *
     * @see #getItemViewType(int)
     */
    public int getItemTypeOffset(int position) {
        // ORed with the item marker bit, so the value must be non-negative and below 1 << 28.
        return 0;
    }

    public void appendItems(List<DATA> items) {
        addItems(false, items);
    }

    /**
     * 根据列表类型创建ViewHolder
     *
     * @param parent   包装ItemView的RecyclerView
     * @param viewType item类型，即{@link #getItemViewType(int)}返回值
     * @return BindableViewHolder
     */
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isItemType(viewType)) {
            // Clearing the marker bit gives back the subclass's own type: (1 << 28) | 3 becomes 3.
            return createItemViewHolder(parent, viewType & (~VIEW_TYPE_MARK_ITEM));
        } else if (isHeaderType(viewType)) {
            // The low bits hold the header's type index. The stored View is used directly, so each
            // header view can be attached only once.
            View child = headerTypeViews.get(viewType & (~VIEW_TYPE_MARK_HEADER));
            return new HeaderViewHolder(this, child);
        } else if (isFooterType(viewType)) {
            // The low bits hold the footer's index at the time its type was computed.
            View child = footerViews.get(viewType & (~VIEW_TYPE_MARK_FOOTER));
            return new FooterViewHolder(this, child);
        } else {
            throw new IllegalArgumentException("unsupported view type = " + viewType);
        }
    }

    /**
     * @param viewType item类型(viewType)，即{@link #getItemViewType(int)}返回值
     */
    public abstract BindableViewHolder<DATA> createItemViewHolder(ViewGroup parent, int viewType);

    public void removeFooterView(View view) {
        // indexOf gives -1 for a view not in the list, which removeFooterAt ignores just like
        // null.
        removeFooterAt(view == null ? -1 : footerViews.indexOf(view));
    }

    public void removeHeaderView(View view) {
        removeHeaderAt(view == null ? -1 : headerViews.indexOf(view));
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * With 2 headers, adapter position 5 maps to data index 3; header positions map to negative
     * values.
     */
    public int toDataPosition(int position) {
        return position - headerViews.size();
    }

    public DATA getItem(int dataPosition) {
        return items.get(dataPosition);
    }

    public void removeFooterAt(int position) {
        if (position < 0) {
            return;
        }
        footerViews.remove(position);
        // Footer index 0 sits right after the last item, so the adapter position is headers +
        // items + index.
        notifyItemRemoved(headerViews.size() + items.size() + position);
    }

    public void removeHeaderAt(int position) {
        if (0 <= position && position < headerViews.size()) {
            headerViews.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeItemAt(int position) {
        int offset = headerViews.size();
        // The index counts data items, not adapter positions; indexes at or past the item count
        // are ignored.
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(offset + position);
    }

    /**
     * 插入数据
     *
     * @param start 是否插入到列表最前端，否则插入到结尾处
     */
    public void addItems(boolean start, List<DATA> items) {
        // Adapter position of the first new row: right after the headers when prepending, after
        // the last item when appending.
        int dataPosition = start ? headerViews.size() : headerViews.size() + this.items.size();
        // Captured before adding, since the choice of notification depends on whether the list was
        // empty beforehand.
        boolean backToEmpty = this.items.isEmpty();
        if (start) {
            this.items.addAll(0, items);
        } else {
            this.items.addAll(items);
        }
        /**
         * 由于{@linkplain #getItemCount()}发生变化，所以需要刷新整个列表，否则footer会显示异常{@linkplain #notifyDataSetChanged()}
         *| ----- header ------
         * item1
         * item2 <- 此处补丁item3、item4，footer会顶到item2的位置显示出来, item1下显示空白, item3,4不能正常显示
         * ------ footer -----
         */
        if (backToEmpty) {
            notifyDataSetChanged();
        } else {
            // Here items is the parameter, so the count is the number of rows just inserted.
            notifyItemRangeInserted(dataPosition, items.size());
        }
    }

    public List<DATA> getData() {
        return items;
    }

    public boolean isEmpty() {
        return getDataCount() <= 0;
    }

    public int getDataCount() {
        return this.items.size();
    }

    /**
     * 插入单条数据
     *
     * @param start 是否插入到列表最前端，否则插入到结尾处
     */
    public void addItem(boolean start, DATA item) {
        int dataPosition = start ? headerViews.size() : headerViews.size() + this.items.size();
        // Same position rule and empty-list refresh as addItems, for a single row.
        boolean backToEmpty = this.items.isEmpty();
        if (start) {
            this.items.add(0, item);
        } else {
            this.items.add(item);
        }
        if (backToEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(dataPosition);
        }
    }

    public void replaceData(List<DATA> items) {
        this.items.clear();
        this.items.addAll(items);
        // Old and new sizes are unrelated, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        addHeaderViewAt(headerViews.size(), view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BindableViewHolder) {
            // Header and footer holders are skipped; their Views show as they are.
            int dataPosition = position - headerViews.size();
            ((BindableViewHolder) holder).bind(items.get(dataPosition), dataPosition);
        }
    }

    public void addHeaderViewAt(int position, View view) {
        headerViews.add(position, view);
        // A header index equals its adapter position, since headers come first.
        notifyItemInserted(position);
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // With 2 headers and 3 items, position 0 gives MARK_HEADER|typeIndex, position 2 gives
            // MARK_ITEM|offset, and position 5 gives MARK_FOOTER|0.
            View header = headerViews.get(position);
            // headerTypeViews only grows, so a header gets a type index the first time it is asked
            // for and keeps it after removals or reordering. RecyclerView can then match a
            // recycled header holder to the same View.
            int typeIndex = headerTypeViews.indexOf(header);
            if (typeIndex < 0) {
                headerTypeViews.add(header);
                typeIndex = headerTypeViews.size() - 1;
            }
            return VIEW_TYPE_MARK_HEADER | (typeIndex);
        } else if (position >= headerViews.size() + items.size()) {
            // With 2 headers and 3 items, position 6 gives footer index 1.
            return VIEW_TYPE_MARK_FOOTER | (position - headerViews.size() - items.size());
        } else {
            return VIEW_TYPE_MARK_ITEM | (getItemTypeOffset(position - headerViews.size()));
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        // The new footer is last, so its adapter position is the new total count minus one.
        notifyItemInserted(headerViews.size() + items.size() + footerViews.size() - 1);
    }

    @Override
    public int getItemCount() {
        return this.headerViews.size() + this.items.size() + this.footerViews.size();
    }

    /**
     * Each marker is its own high bit; the lower bits carry the index or offset, so those must
     * stay below 1 << 28.
     */
    private final static int VIEW_TYPE_MARK_HEADER = 0x1 << 29;
    private final static int VIEW_TYPE_MARK_ITEM = 0x1 << 28;
    private final static int VIEW_TYPE_MARK_FOOTER = 0x1 << 30;

    private boolean isFooterType(int viewType) {
        // A type counts as a footer whenever its footer bit is set, whatever the lower bits hold.
        return (viewType & VIEW_TYPE_MARK_FOOTER) == VIEW_TYPE_MARK_FOOTER;
    }

    private boolean isHeaderType(int viewType) {
        return (viewType & VIEW_TYPE_MARK_HEADER) == VIEW_TYPE_MARK_HEADER;
    }

    private boolean isItemType(int viewType) {
        return (viewType & VIEW_TYPE_MARK_ITEM) == VIEW_TYPE_MARK_ITEM;
    }
}
