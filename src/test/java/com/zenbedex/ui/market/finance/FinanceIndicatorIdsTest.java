/*
 * Pairs ResourceIds.codes with ResourceIds.resourceIds index by index. It checks the entry name of
 * each string id and collects the titles of the codes that FinanceRepository treats as percent.
 */
package com.zenbedex.ui.market.finance;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.ui.market.action.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The finance page titles each indicator code with the string id written beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FinanceIndicatorIdsTest {

    @Test
    public void eachCodeIsTitledWithItsIndicatorAndOnlyRatiosArePercent() {
        Context context = RuntimeEnvironment.getApplication();
        FinanceRepository repository = new FinanceRepository(context, "HK", "00700");
        String[] expected = {"total_revenue", "net_asset_per_share", "net_profit", "cash_flow_per_share",
                "gross_income_ratio", "basic_eps", "roe_weighted", "debt_assets_ratio"};
        StringBuilder percent = new StringBuilder();
        // The loop is bounded by codes, so expected[i] throws if there are more than eight codes.
        for (int i = 0; i < ResourceIds.codes.length; i++) {
            assertEquals(expected[i], context.getResources().getResourceEntryName(ResourceIds.resourceIds[i]));
            if (repository.isPercentIndicator(ResourceIds.codes[i])) {
                percent.append(context.getString(ResourceIds.resourceIds[i])).append(';');
            }
        }
        // The titles follow the order of the codes array and each ends with ';', so this fixes
        // both which codes are percent and their order.
        assertEquals("Gross profit margin;Weighted ROE;Debt-to-assets ratio;", percent.toString());
    }
}
