/*
 * Binds a BusinessCategory item in a MultiType list to a MainBusinessCompositionItemView:
 * onCreateViewHolder inflates the composition layout once per holder, and onBindViewHolder hands
 * the whole item to that view's setData on every bind.
 */
package com.zenbedex.ui.market.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.ui.market.viewmodel.BusinessCategory;
import com.zenbedex.ui.market.widget.MainBusinessCompositionItemView;

import me.drakeet.multitype.ItemViewBinder;

public class BusinessCompositionBinder  extends ItemViewBinder<BusinessCategory, BusinessCompositionBinder.BusinessCompositionViewHolder> {


    @Override
    protected BusinessCompositionViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_main_business_composition_view, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Forces wrap-content height so the row sizes to the composition view's content, whatever
        // height the layout file declares. getLayoutParams is non-null here because inflate was
        // given the parent, even with attachToRoot false.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return new BusinessCompositionViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(BusinessCompositionViewHolder holder, BusinessCategory item) {
        holder.compositionView.setData(item);
    }

    static class BusinessCompositionViewHolder extends RecyclerView.ViewHolder {
        MainBusinessCompositionItemView compositionView;

        public BusinessCompositionViewHolder(View itemView) {
            super(itemView);
            // The cast requires the layout's root view to be a MainBusinessCompositionItemView.
            // Any other root throws ClassCastException when the holder is created.
            compositionView = (MainBusinessCompositionItemView) itemView;
        }

    }

}
