/*
 * Checks how InfoAdapter chooses a card for each article from the item's type string. The adapter
 * turns each type into a view-type offset. createItemViewHolder then turns an offset back into a
 * holder class, so the type string alone decides which card is built.
 */
package com.zenbedex.ui.information.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.information.InfoResp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InfoAdapterTest {

    @Test
    public void theCardOfAnArticleFollowsItsType() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        InfoAdapter adapter = new InfoAdapter(list, true);
        adapter.replaceData(Arrays.asList(new InfoResp.InfoItemModel("research"),
                new InfoResp.InfoItemModel("BigNews"), new InfoResp.InfoItemModel("selectedcalendar"),
                new InfoResp.InfoItemModel("banner"), new InfoResp.InfoItemModel(""),
                new InfoResp.InfoItemModel("something-new")));

        // Each item gets its offset in the order it was given: research is 400, BigNews 700,
        // selectedcalendar 500 and banner 600.
        assertEquals(400, adapter.getItemTypeOffset(0));
        assertEquals(700, adapter.getItemTypeOffset(1));
        assertEquals(500, adapter.getItemTypeOffset(2));
        assertEquals(600, adapter.getItemTypeOffset(3));
        // An empty type and a type the adapter does not know both fall back to offset 0.
        assertEquals(0, adapter.getItemTypeOffset(4));
        assertEquals(0, adapter.getItemTypeOffset(5));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The offsets read above are fed back as view types, so a research item builds a
        // ResearchViewHolder and a banner item builds a BannerHolder.
        assertTrue(adapter.createItemViewHolder(parent, 400) instanceof ResearchViewHolder);
        assertTrue(adapter.createItemViewHolder(parent, 600) instanceof BannerHolder);
        // Offset 0, the fallback, builds a SelectedInfoHolder, so an unknown type still gets a
        // card and does not fail.
        assertTrue(adapter.createItemViewHolder(parent, 0) instanceof SelectedInfoHolder);
    }
}
