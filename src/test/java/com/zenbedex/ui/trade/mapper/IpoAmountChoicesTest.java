/*
 * Runs TradeDataMapper over IPO subscription data built by hand. toRangeLists turns rows of amount
 * and quantity pairs into ApplyInfo ranges, the format methods turn a range into its first-to-last
 * quantity text, and toInterestModels gives each loan tier the amount whose quantity matches the
 * tier's. The tests trace how null rows, null entries, single-entry ranges and unmatched tiers
 * come out.
 */
package com.zenbedex.ui.trade.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.trade.IpoTradeSubscribeResp;
import com.zenbedex.ui.trade.viewmodel.ApplyInfo;
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel;
import com.zenbedex.util.TradeFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The subscription quantities and amounts an IPO offers, as the subscribe page lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class IpoAmountChoicesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TradeDataMapper mapper = TradeDataMapper.INSTANCE;

    /**
     * Arguments are the amount first, then the quantity.
     */
    private static IpoTradeSubscribeResp.Number number(String amount, String vol) {
        return new IpoTradeSubscribeResp.Number(amount, vol);
    }

    @Test
    public void rangesKeepEveryEntryAndDropOnlyMissingRows() {
        // Three rows: the first holds a null entry between two real ones, the second row is itself
        // null.
        List<List<IpoTradeSubscribeResp.Number>> rows = Arrays.asList(
                Arrays.asList(number("5050.5", "500"), null, number("20202", "2000")),
                null,
                Collections.singletonList(number("101010", "10000")));
        List<List<ApplyInfo>> ranges = mapper.toRangeLists(rows);

        // The null row is dropped, so three rows give two ranges, while the null entry inside the
        // first row keeps its slot as an ApplyInfo with an empty quantity.
        assertEquals(2, ranges.size());
        assertEquals(3, ranges.get(0).size());
        assertEquals("", ranges.get(0).get(1).getApplyVol());
        assertEquals("20202", ranges.get(0).get(2).getApplyAmount());

        String unit = context.getString(R.string.stock_unit);
        String first = TradeFormatUtils.formatOneDecimal("500") + unit;
        String last = TradeFormatUtils.formatOneDecimal("2000") + unit;
        // The text joins the quantities of the first and last entries, each formatted to one
        // decimal with the stock unit; the middle entry does not appear.
        assertEquals(first + "-" + last, mapper.formatRangeText(context, ranges.get(0)));
        // a one-entry range shows that entry on both sides
        String only = TradeFormatUtils.formatOneDecimal("10000") + unit;
        assertEquals(Arrays.asList(first + "-" + last, only + "-" + only), mapper.formatRangeTexts(context, ranges));
        // An empty range and a null item both give an empty string.
        assertEquals("", mapper.formatRangeText(context, Collections.emptyList()));
        assertEquals("", mapper.formatRangeItem(context, null));
    }

    @Test
    public void loanTiersTakeTheirAmountFromTheMatchingQuantity() {
        // Quantity 1000 appears twice, as 1000 with amount 10101 in the first row and as 1000.0
        // with amount 10101.5 in the second.
        List<List<IpoTradeSubscribeResp.Number>> numbers = Arrays.asList(
                Arrays.asList(number("5050.5", "500"), number("10101", "1000")),
                Collections.singletonList(number("10101.5", "1000.0")));
        List<List<IpoTradeSubscribeResp.Interest>> interests = Arrays.asList(
                Arrays.asList(new IpoTradeSubscribeResp.Interest("1000", "3", "1.5", "4999"),
                        new IpoTradeSubscribeResp.Interest("7000", "9", "1.5", "9999")),
                Collections.singletonList(new IpoTradeSubscribeResp.Interest("500", "1", "1.5", "999")));

        List<IpoLoanModel.InterestRange> tiers = mapper.toInterestModels(numbers, interests);

        // only the first row of tiers counts; the last quantity equal in value wins
        assertEquals(2, tiers.size());
        // Tier 1000 matches 1000 and 1000.0 alike; the second-row match overwrites the first, so
        // the tier gets 10101.5 rather than 10101, and the 500 tier of the second tier row makes
        // no model.
        assertEquals("10101.5", tiers.get(0).getApplyAmount());
        // a tier whose quantity is not offered gets "0"
        assertEquals("0", tiers.get(1).getApplyAmount());
        // With no tiers the result is an empty list, not null.
        assertTrue(mapper.toInterestModels(numbers, null).isEmpty());
    }
}
