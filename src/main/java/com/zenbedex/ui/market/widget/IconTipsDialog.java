/*
 * Dialog listing stock icon explanations: StockIconTipsBinder binds the caller's ActionItem list
 * into a vertical RecyclerView with dividers, using the LocationDialogStyle theme. Touching
 * outside the dialog cancels it.
 */
package com.zenbedex.ui.market.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.ui.market.adapter2.StockIconTipsBinder;
import com.zenbedex.ui.market.viewmodel.ActionItem;
import com.zenbedex.widget.list.DividerItemDecoration;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class IconTipsDialog extends Dialog {

    private MultiTypeAdapter adapter;

    public IconTipsDialog(Context context, List<ActionItem> items) {
        super(context, R.style.LocationDialogStyle);
        // The adapter is built in the constructor, so it is ready when onCreate attaches it to the
        // list.
        adapter = new MultiTypeAdapter(items);
        adapter.register(ActionItem.class, new StockIconTipsBinder());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.market_dialog);
        setCanceledOnTouchOutside(true);

        RecyclerView recyclerView = findViewById(R.id.rv_icon_tips);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider decoration takes 15dp, converted to pixels, as its first argument.
        recyclerView.addItemDecoration(new DividerItemDecoration(DensityUtil.dp2px(15), 0, 0, 0, false, false));
        recyclerView.setAdapter(adapter);
    }
}
