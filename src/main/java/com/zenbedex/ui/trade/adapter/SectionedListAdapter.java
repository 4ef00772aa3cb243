/*
 * Base adapter for a paged list shown in a PinnedSectionListView: items live in at most one
 * section, setItems replaces them and appendItems adds a page to the end. Construction installs an
 * EndlessScrollListener, which reads the package-visible loading and hasMore flags and calls the
 * subclass's onLoadMore. setLoading also switches a list footer between a progress state and a
 * no-more-data text. Subclasses supply header and item views through createGroupView and
 * createChildView.
 */
package com.zenbedex.ui.trade.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.middleware.util.InputValidator;
import com.zenbedex.widget.market.PinnedSectionListView;
import com.zenbedex.widget.market.adapter.GroupedAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedListAdapter<T> extends GroupedAdapter
    implements PinnedSectionListView.PinnedSectionAdapter {
  private final List<Section>
      sections = new ArrayList<>();
  /**
   * Read directly by EndlessScrollListener, which calls onLoadMore only while both loading and
   * hasMore are true.
   */
  boolean loading = false;
  boolean hasMore = true;
  private final PinnedSectionListView listView;

  /**
   * Replaces any scroll listener already set on the list.
   */
  public SectionedListAdapter(PinnedSectionListView listView) {
    this.listView = listView;
    this.listView.setOnScrollListener(new EndlessScrollListener(this));
  }

  /**
   * Returns the last item of the first section, the only section setItems creates, or null when
   * there are no sections or that section is empty.
   */
  public final T getLastItem() {
    return sections.isEmpty() ? null
        : sections.get(0).items.isEmpty() ? null
            : sections.get(0).items.get(sections.get(0).items.size() - 1);
  }

  @Override public final T getChild(int groupPosition, int childPosition) {
    return sections.get(groupPosition).items.get(childPosition);
  }

  @Override public final int getChildrenCount(int groupPosition) {
    return sections.get(groupPosition).items.size();
  }

  @Override public final int getGroupCount() {
    return sections.size();
  }

  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
    // the footer view is cached on the list under the list's own id
    View footer = (View) listView.getTag(listView.getId());

    // The footer is inflated on the first call and reused afterwards, and it is added only while
    // the list has no footer views, so repeated calls just update its progress bar and text.
    if (footer == null) {
      footer =
          LayoutInflater.from(listView.getContext())
              .inflate(R.layout.frame_info_essence_footer_loading, listView, false);
      listView.setTag(listView.getId(), footer);
    }
    ProgressBar progressBar =
        (ProgressBar) footer.findViewById(R.id.progress_bar);
    TextView textView = (TextView) footer.findViewById(com.syvotec.ocrdemo.R.id.text);
    if (loading) {
      progressBar.setVisibility(View.VISIBLE);
      textView.setText(R.string.is_loading);
    } else {
      progressBar.setVisibility(View.GONE);
      textView.setText(R.string.no_more_data);
    }
    if (listView.getFooterViewsCount() < 1) {
      listView.addFooterView(footer);
    }
  }

  @Override public final Section getGroup(int groupPosition) {
    return sections.get(groupPosition);
  }

  public void appendItems(List<T> items) {
    if (InputValidator.isListEmpty(items)) {
      return;
    }
    // With no section yet the page goes through setItems to create one; otherwise it joins section
    // 0. A null or empty page returns before any refresh.
    if (sections.isEmpty()) {
      setItems(items);
    } else {
      sections.get(0).items.addAll(items);
    }
    notifyDataSetChanged();
  }

  /**
   * Clears first, so a null or empty list leaves zero sections and getGroupCount returns 0.
   */
  public void setItems(List<T> items) {
    sections.clear();
    if (InputValidator.isListEmpty(items)) {
      notifyDataSetChanged();
      return;
    }
    Section section = new Section();
    section.items.addAll(items);
    sections.add(section);
    notifyDataSetChanged();
  }

  @Override public final boolean isItemViewTypePinned(int position) {
    return position == 0;
  }

  @Override
  public final View getGroupView(int position, View convertView, ViewGroup parent) {
    return createGroupView(convertView, parent);
  }

  @Override
  public final View getChildView(
      int groupPosition, int childPosition, View convertView,
      ViewGroup parent) {
    return createChildView(getChild(groupPosition, childPosition), convertView,
        parent);
  }

  public abstract View createGroupView(View view, ViewGroup parent);

  public abstract View createChildView(T item, View view, ViewGroup parent);

  public abstract void onLoadMore();

  /**
   * Non-static so its list can use the adapter's type T.
   */
  private class Section {

    final List<T> items = new ArrayList<>();
  }
}
