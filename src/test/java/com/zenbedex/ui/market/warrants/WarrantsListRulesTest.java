/*
 * Exercises the warrants list's parts directly, with no backend. It covers the per-type frames and
 * their footer, the shared column header's scroll listeners across list refills, the sort helper's
 * request parameters, the in-memory comparator, the issuer filter's selection and the range
 * filter's number formatting. Every warrant comes from the warrant helper's numbered JSON keys, so
 * each test sets only the fields it uses. Frames within one test share a single
 * LinkageHorizontalScrollView header.
 */
package com.zenbedex.ui.market.warrants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenbedex.R;
import com.zenbedex.http.model.market.WarrantsModel;
import com.zenbedex.ui.market.adapter.FilterItem;
import com.zenbedex.ui.market.adapter.IssuerFilterAdapter;
import com.zenbedex.widget.SortOrderTextView;
import com.zenbedex.widget.horizontalscrollview.LinkageHorizontalScrollView;
import com.zenbedex.widget.market.WarrantRangeFilterLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class WarrantsListRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gson fills the model from keys 0 (symbol), 7 (change ratio), 500 (type) and 505 (maturity).
     * For example, warrant("hk1", 1, 5, "2027-03-01") parses
     * {"0":"hk1","7":5.0,"500":1,"505":"2027-03-01"}, with the double 5 written as 5.0.
     */
    private static WarrantsModel warrant(String symbol, int type, double changeRatio, String maturity) {
        String json = "{\"0\":\"" + symbol + "\",\"7\":" + changeRatio + ",\"500\":" + type
                + ",\"505\":\"" + maturity + "\"}";
        return new Gson().fromJson(json, WarrantsModel.class);
    }

    /**
     * Counts the adapter's items, not laid-out children, so it needs no measure or layout pass and
     * includes the footer row.
     */
    private static int shownRows(WarrantsFrame frame) {
        RecyclerView list = frame.getFrameView().findViewById(R.id.warrants_recycler_view);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void eachTypePageShowsItsWarrantsWithADelayFooter() {
        LinkageHorizontalScrollView header = new LinkageHorizontalScrollView(context);
        WarrantsFrame put = new WarrantsFrame(context, header, "put");
        WarrantsFrame all = new WarrantsFrame(context, header, "all");
        WarrantsFrame bear = new WarrantsFrame(context, header, "bear");
        // The types are 1, 2, 2 and 3, so the "put" frame gets the two type-2 rows and "bear" gets
        // none.
        List<WarrantsModel> list = Arrays.asList(warrant("hk10001", 1, 1, "2027-01-01"),
                warrant("hk10002", 2, 2, "2027-01-01"), warrant("hk10003", 2, 3, "2027-01-01"),
                warrant("hk10004", 3, 4, "2027-01-01"));
        for (WarrantsFrame frame : Arrays.asList(put, all, bear)) {
            // Data that arrives before the page is shown is drawn on show.
            frame.updateData(list);
            // Before onShow the data is held back, so the list is still empty.
            assertEquals(0, shownRows(frame));
            frame.onShow();
        }
        // Two puts plus one footer row gives 3.
        assertEquals(2 + 1, shownRows(put));
        assertEquals(4 + 1, shownRows(all));
        // No bear in the list: no footer, and the no-result view shows.
        assertEquals(0, shownRows(bear));
        assertEquals(View.VISIBLE, bear.getFrameView().findViewById(R.id.no_result_layout).getVisibility());
        // A frame that has rows keeps its no-result view hidden.
        assertEquals(View.GONE, put.getFrameView().findViewById(R.id.no_result_layout).getVisibility());
    }

    @Test
    public void refreshingTheListAddsNoHeaderScrollListeners() throws Exception {
        LinkageHorizontalScrollView header = new LinkageHorizontalScrollView(context);
        WarrantsFrame all = new WarrantsFrame(context, header, "all");
        all.onShow();
        List<WarrantsModel> list = new ArrayList<>();
        // Forty rows give the list enough data to bind several rows on each pass.
        for (int i = 0; i < 40; i++) list.add(warrant("hk1" + i, 1, i, "2027-01-01"));
        View view = all.getFrameView();
        int[] listeners = new int[3];
        for (int i = 0; i < listeners.length; i++) {
            // each new answer (sort, filter, reload) refills the list, which recycles every row
            all.updateData(list);
            // A fixed 1080 by 2400 pixel measure and layout makes the RecyclerView bind rows for
            // the new data before the listener count is read.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 2400);
            // The header's listenerGroup field and that object's listeners list are read by
            // reflection, with access checks turned off.
            Field group = LinkageHorizontalScrollView.class.getDeclaredField("listenerGroup");
            group.setAccessible(true);
            Field held = group.getType().getDeclaredField("listeners");
            held.setAccessible(true);
            listeners[i] = ((List<?>) held.get(group.get(header))).size();
        }
        // More than five after the first pass shows that rows did register. Equal counts after the
        // first and third refills show that refills add none.
        assertTrue(listeners[0] > 5);
        assertEquals(listeners[0], listeners[2]);
    }

    @Test
    public void sortParamsFollowTheOneSortedColumn() {
        // Each pair is (sort key, direction): 1 means descending and 0 ascending, as the default
        // and the ASC case below show.
        WarrantsSortHelper helper = new WarrantsSortHelper();
        // Nothing sorted: change ratio (key 7), descending.
        assertEquals(new Pair<>(7, 1), helper.getSortParams());

        SortOrderTextView price = new SortOrderTextView(context);
        // The helper tells columns apart by view id, so each view gets the string resource id of
        // its column title.
        price.setId(R.string.current_price);
        SortOrderTextView premium = new SortOrderTextView(context);
        premium.setId(R.string.premium);

        helper.onColumnSort(price, SortOrderTextView.SortOrder.ASC);
        assertEquals(new Pair<>(1, 0), helper.getSortParams());

        helper.onColumnSort(premium, SortOrderTextView.SortOrder.DESC);
        assertEquals(new Pair<>(23, 1), helper.getSortParams());
        // Choosing another column resets the previous one.
        assertEquals(SortOrderTextView.SortOrder.NONE, price.getSortOrder());

        // Setting the sorted column back to NONE returns to the default sort.
        helper.onColumnSort(premium, SortOrderTextView.SortOrder.NONE);
        assertEquals(new Pair<>(7, 1), helper.getSortParams());
    }

    @Test
    public void comparatorOrdersByColumnAndDirection() {
        // The comparator sorts models in memory by the column id and order set on it.
        WarrantsSortHelper.WarrantsSortComparator comparator = new WarrantsSortHelper.WarrantsSortComparator();
        WarrantsModel a = warrant("hk1", 1, 5, "2027-03-01");
        WarrantsModel b = warrant("hk2", 1, -2, "2026-12-31");
        List<WarrantsModel> list = new ArrayList<>(Arrays.asList(b, a));

        comparator.setSortColumnId(R.string.change_ratio);
        comparator.setSortOrder(SortOrderTextView.SortOrder.DESC);
        // Change ratios 5 and -2 in descending order put a first.
        Collections.sort(list, comparator);
        assertEquals(Arrays.asList(a, b), list);

        // Maturity days compare as dates.
        comparator.setSortColumnId(R.string.maturity_day);
        comparator.setSortOrder(SortOrderTextView.SortOrder.ASC);
        Collections.sort(list, comparator);
        // In ascending order 2026-12-31 comes before 2027-03-01, so b leads.
        assertEquals(Arrays.asList(b, a), list);

        comparator.setSortOrder(SortOrderTextView.SortOrder.NONE);
        // With no order every pair compares equal, and since Collections.sort is stable, a sort
        // would leave the list as it is.
        assertEquals(0, comparator.compare(a, b));
    }

    @Test
    public void issuerFilterSelectsNamedIssuersAndResetsToAll() {
        // Each FilterItem takes an issuer code, a label string id and its starting selected state;
        // the item with the empty code stands for all issuers and starts selected.
        FilterItem all = new FilterItem("", R.string.all, true);
        FilterItem hsbc = new FilterItem("HSBC", R.string.issuer_huifeng, false);
        FilterItem ubs = new FilterItem("UBS", R.string.issuer_ruiyin, false);
        IssuerFilterAdapter adapter = new IssuerFilterAdapter(Arrays.asList(all, hsbc, ubs), -1);
        assertTrue(adapter.getSelectedIssuers().isEmpty());

        adapter.applyIssuerFilter(Collections.singletonList("UBS"));
        // Only the item whose code matches is selected, and choosing a named issuer turns the
        // "all" item off.
        assertEquals(Collections.singletonList(ubs), adapter.getSelectedIssuers());
        assertFalse(all.getSelected());

        // No issuers means back to the defaults: "all" on, every issuer off.
        adapter.applyIssuerFilter(null);
        assertTrue(all.getSelected());
        assertTrue(adapter.getSelectedIssuers().isEmpty());

        // The collapsed list shows only the first rows; a cap above the size is ignored.
        adapter.setSelectedIndex(2);
        adapter.setSelectedIndex(9);
        // After the cap of 2, a cap of 9 is above the three items, so the count stays 2.
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void aRangeTypedWhereTheDecimalMarkIsACommaIsKeptWithAPoint() {
        Locale locale = Locale.getDefault();
        // German formatting writes decimals with a comma, which is the case this field must
        // handle.
        Locale.setDefault(Locale.GERMANY);
        try {
            WarrantRangeFilterLayout range = new WarrantRangeFilterLayout(context);
            EditText max = range.findViewById(R.id.et_max_value);
            // Appending one character at a time sends each edit through the field's text
            // listeners, as typing would.
            for (char c : "3.5".toCharArray()) max.getText().append(c);
            // leaving the field formats it
            max.getOnFocusChangeListener().onFocusChange(max, false);
            assertEquals("3.50", range.getMaxValue());
        } finally {
            // The default locale is shared by the whole JVM, so it is put back even when the check
            // fails.
            Locale.setDefault(locale);
        }
    }
}
