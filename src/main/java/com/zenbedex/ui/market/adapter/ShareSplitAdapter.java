/*
 * Shows share split and merge records in a load-more recycler list. createItemViewHolder builds
 * one holder per row, and each holder binds date, code, method and a multi-line detail text. The
 * divider is hidden below the last data item.
 */
package com.zenbedex.ui.market.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.http.model.market.HKCompanyResp;
import com.zenbedex.ui.information.adapter.LoadMoreAdapter;
import com.zenbedex.widget.list.BindableViewHolder;
import com.syvotec.ocrdemo.R;

import java.util.List;

/**
 * @Description: 分拆合并
 */
public class ShareSplitAdapter extends LoadMoreAdapter<HKCompanyResp.ShareSplitModel> {

    public ShareSplitAdapter(RecyclerView recyclerView,boolean loading ) {
        super(recyclerView,loading);

    }



    @Override
    public BindableViewHolder<HKCompanyResp.ShareSplitModel> createItemViewHolder(ViewGroup parent, int viewType) {
        return new ShareSplitViewHolder(parent);
    }
    private class ShareSplitViewHolder extends BindableViewHolder<HKCompanyResp.ShareSplitModel> {

        /**
         * One builder is reused per holder, so joining titles on each bind does not allocate a new
         * one.
         */
        final StringBuilder textCache = new StringBuilder();
        /**
         * Field initialisers run after the super constructor, so itemView is already the inflated
         * row here.
         */
        final TextView time = (TextView) itemView.findViewById(R.id.time);
        final TextView code = (TextView) itemView.findViewById(com.zenbedex.R.id.code);
        final TextView method = (TextView) itemView.findViewById(com.zenbedex.R.id.method);
        final TextView detail = (TextView) itemView.findViewById(com.zenbedex.R.id.detail);
        final View dividerLine = itemView.findViewById(com.zenbedex.R.id.divider);


        @Override
        public void onBindData(HKCompanyResp.ShareSplitModel shareSplitModel, int position) {
            time.setText(shareSplitModel.date);
            code.setText(shareSplitModel.code);
            method.setText(shareSplitModel.method);
            detail.setText(joinListWithNewLine(shareSplitModel.title));
            // The adapter position is mapped with toDataPosition before comparing it to
            // getDataCount. With five items, only data position 4 hides its divider.
            int dataPosition = toDataPosition(position);
            dividerLine.setVisibility(dataPosition == getDataCount()-1?View.GONE:View.VISIBLE);
        }

        private String joinListWithNewLine(List<String> titles) {
            if (titles == null || titles.isEmpty())
                return "";

            // The shared builder is cleared first so text from the previous bind is dropped. For
            // example, titles A and B give A and B separated by a newline; a null or empty list
            // gives an empty string.
            textCache.setLength(0);

            textCache.append(titles.get(0));

            for (int i = 1; i < titles.size(); i++) {
                textCache.append("\n").append(titles.get(i));
            }

            return textCache.toString();
        }

        private ShareSplitViewHolder(ViewGroup container) {
            super(LayoutInflater.from(container.getContext()).
                    inflate(com.zenbedex.R.layout.share_split_holder_item, container, false));
        }
    }


}
