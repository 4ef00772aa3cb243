/*
 * Builds order-confirmation protocol rows from a TradeNewOrderConfirmResp.Data parsed with
 * disclaimASHMB set to N. It then resolves each row's PDF address from a
 * TradeProtocolsUrlResp.Data. The same links object fills pdflinkcn, pdflinktw and pdflinkes, so
 * the expected URL holds whichever of the three the helper picks. Two rows are expected. The first
 * is named by trade_protocol_types_name_sub_ashmb, needs agreement and links to the shtiaokuan
 * entry. The second needs no agreement and links to shziliao.
 */
package com.zenbedex.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.trade.TradeNewOrderConfirmResp;
import com.zenbedex.http.model.trade.TradeProtocolsUrlResp;
import com.zenbedex.ui.protocol.ProtocolModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A Connect disclaimer on order confirmation: its agreement row (read, terms link) ahead of the protocol to sign. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TradeProtocolHelperTest {

    @Test
    public void connectDisclaimerGivesAnAgreementRowWithTheTermsLinkThenTheProtocol() {
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        TradeNewOrderConfirmResp.Data confirm = gson.fromJson("{\"data\":{\"disclaimASHMB\":\"N\"}}", TradeNewOrderConfirmResp.Data.class);
        String links = "{\"shtiaokuan\":{\"url\":\"terms.pdf\"},\"shziliao\":{\"url\":\"info.pdf\"}}";
        TradeProtocolsUrlResp.Data urls = gson.fromJson("{\"pdflinkcn\":" + links + ",\"pdflinktw\":" + links + ",\"pdflinkes\":" + links + "}",
                TradeProtocolsUrlResp.Data.class);

        List<ProtocolModel> rows = TradeProtocolHelper.INSTANCE.buildConfirmProtocols(context, confirm);

        // Exactly two rows, with the agreement row first and the protocol to sign second.
        assertEquals(2, rows.size());
        assertEquals(context.getString(R.string.trade_protocol_types_name_sub_ashmb), rows.get(0).getProtocolName());
        assertTrue(rows.get(0).isAgreementRequired());
        // The first row resolves to the shtiaokuan url, terms.pdf.
        assertEquals("terms.pdf", TradeProtocolHelper.INSTANCE.getProtocolPdfUrl(rows.get(0), urls));
        assertFalse(rows.get(1).isAgreementRequired());
        assertEquals("info.pdf", TradeProtocolHelper.INSTANCE.getProtocolPdfUrl(rows.get(1), urls));
    }
}
