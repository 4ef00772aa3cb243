/*
 * Checks the HK price-reminder rows that RemindHelper builds, from input to saving. The tests look
 * rows up by key and type into them through an EditItemAdapter holder one character at a time, so
 * its input rules run on each keystroke. Other tests compare saved flags with the current rows,
 * and serialise the groups that are saved. The rows are plain objects, so a change made through
 * getItem shows up in every later helper call on the same list.
 */
package com.zenbedex.ui.remind.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zenbedex.ui.remind.helper.RemindHelper;
import com.zenbedex.ui.remind.model.RemindItem;
import com.zenbedex.ui.remind.model.SelectRemindItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The price reminder rows as the reminder screen builds, binds and saves them. */
@RunWith(RobolectricTestRunner.class)
public class RemindInputRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Rebuilt on each call, so every test starts from fresh rows with their default switches and
     * values.
     */
    private List<Object> hkItems() {
        return RemindHelper.buildRemindItems(context, "hk", "010101",
                RemindHelper.createStockItem("hk", "00700", "010101", "Tencent", null), null);
    }

    /**
     * Linear search by key. A missing row fails the test with its key named, rather than with a
     * null further on.
     */
    private static RemindItem row(List<Object> items, String key) {
        for (Object item : items) {
            if (item instanceof RemindItem && ((RemindItem) item).getKey().equals(key)) return (RemindItem) item;
        }
        throw new AssertionError("no row " + key);
    }

    /** Types text one character at a time, as a user would, and returns what the field keeps. */
    private String type(RemindItem item, String text) {
        // Both listeners do nothing, so only the adapter's own input rules shape the text.
        EditItemAdapter adapter = new EditItemAdapter(() -> { }, (editText, input, remindItem) -> { });
        EditItemAdapter.EditViewHolder holder = adapter.onCreateViewHolder(LayoutInflater.from(context), new FrameLayout(context));
        adapter.onBindViewHolder(holder, item);
        // Appending one character at a time lets the field reject each keystroke separately, the
        // way typing would.
        for (char c : text.toCharArray()) holder.getEditText().getText().append(c);
        // A "%" is added when the percent view is visible, so the returned text also shows which
        // rows are rate rows.
        return holder.getEditText().getText().toString() + (holder.getPercentView().getVisibility() == View.VISIBLE ? "%" : "");
    }

    @Test
    public void priceRowsTakeThreeDecimalsAndRateRowsTwoWithAPercentSign() {
        List<Object> items = hkItems();
        // Price rows keep three decimals: the fourth of 12.3456 is refused, leaving 12.345.
        assertEquals("12.345", type(row(items, "h"), "12.3456"));
        assertEquals("8.125", type(row(items, "l"), "8.1259"));
        // Rate rows keep two decimals and show the percent sign: 5.678 keeps 5.67.
        assertEquals("5.67%", type(row(items, "u"), "5.678"));
        assertEquals("3.25%", type(row(items, "d"), "3.259"));
        // what was typed is kept in the row's setting, which is what gets saved
        assertEquals("5.67", row(items, "u").getItem().getValue());
    }

    @Test
    public void aDigitTypedOverPartOfAPriceReplacesThatPart() {
        RemindItem high = row(hkItems(), "h");
        EditItemAdapter adapter = new EditItemAdapter(() -> { }, (editText, input, remindItem) -> { });
        EditItemAdapter.EditViewHolder holder = adapter.onCreateViewHolder(LayoutInflater.from(context), new FrameLayout(context));
        adapter.onBindViewHolder(holder, high);
        holder.getEditText().setText("12.5");
        // Replacing "12" in "12.5" with "9" must be allowed even though a rule applies to the
        // whole text; it gives "9.5".
        holder.getEditText().getText().replace(0, 2, "9");
        assertEquals("9.5", holder.getEditText().getText().toString());
    }

    @Test
    public void rateRowsGiveTheTargetPriceFromThePreviousClose() {
        // A 5% rise on a close of 10 gives 10 × 1.05 = 10.50, and a 5% fall gives 9.50, both
        // written with 2 decimals.
        assertEquals("10.50", RemindHelper.formatPrice(10f, 5f, 2));
        assertEquals("9.50", RemindHelper.formatPrice(10f, -5f, 2));
        // the price rows' tip: how far the entered price is from the current one
        assertEquals("10.00%", RemindHelper.formatChangeRate(11f, 10f));
        // From 10, both 11 and 9 show "10.00%", so this tip is written without a sign.
        assertEquals("10.00%", RemindHelper.formatChangeRate(9f, 10f));
    }

    @Test
    public void onlyChangesToSwitchedOnRowsCountAsUnsaved() {
        List<Object> items = hkItems();
        // The snapshot maps each row key to its switch and value, so later edits can be compared
        // against it.
        Map<String, kotlin.Pair<Integer, String>> saved = RemindHelper.buildRemindFlags(items);
        assertFalse(RemindHelper.isRemindChanged(saved, items));

        RemindItem up = row(items, "h");
        up.getItem().setSwitchValue(1);
        up.getItem().setValue("12.5");
        // Turning the high row on with a value counts as a change against the first snapshot.
        assertTrue(RemindHelper.isRemindChanged(saved, items));
        Map<String, kotlin.Pair<Integer, String>> withUp = RemindHelper.buildRemindFlags(items);

        SelectRemindItem frequency = null;
        for (Object item : items) {
            if (item instanceof SelectRemindItem && ((SelectRemindItem) item).getKey().equals("times")) frequency = (SelectRemindItem) item;
        }
        // Moving frequency away from the state in the second snapshot also counts as a change.
        frequency.setSelectedIndex(3);
        assertTrue(RemindHelper.isRemindChanged(withUp, items));

        up.getItem().setSwitchValue(0);
        frequency.setSelectedIndex(1);
        // With the high row switched off and frequency back at 1, the rows match the first
        // snapshot again, even though the row still holds "12.5".
        assertFalse(RemindHelper.isRemindChanged(saved, items));
    }

    @Test
    public void savedGroupsKeepTheServerKeysAndDefaultsForMissingRows() {
        List<Object> items = hkItems();
        row(items, "l").getItem().setSwitchValue(1);
        row(items, "l").getItem().setValue("300");

        // Serialising the groups shows the exact keys and values that are saved.
        String json = new Gson().toJson(RemindHelper.buildRemindGroups(items));

        // A switched-on row saves its switch as 1 together with the typed value.
        assertTrue(json, json.contains("\"l\":{\"sw\":1,\"v\":\"300\"}"));
        // Rows never touched save with the switch at 0 and an empty value.
        assertTrue(json, json.contains("\"h\":{\"sw\":0,\"v\":\"\"}"));
        // frequency "once a day" (1) and normal mode (1) for a Hong Kong stock
        assertTrue(json, json.contains("\"times\":1"));
        assertTrue(json, json.contains("\"mode\":1"));
        // event reminders stay off until switched on
        assertTrue(json, json.contains("\"n\":{\"sw\":0}"));
    }
}
