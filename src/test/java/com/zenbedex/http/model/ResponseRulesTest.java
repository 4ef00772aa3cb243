/*
 * Checks the success flags callers rely on: isSuccess needs a code of zero, isStrictSuccess also
 * needs the response's own payload, and getStrictCode gives a separate code for a success that
 * carries no entity.
 */
package com.zenbedex.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.serverconfig.FeatureSwitchResp;
import com.zenbedex.http.model.trade.TradeOrderWhetherCanCancelResp;

import org.junit.Test;

/**
 * The success rules callers branch on.
 */
public class ResponseRulesTest {

    @Test
    public void successNeedsCodeZeroAndStrictSuccessItsOwnPayload() {
        // A body without any code field parses to a response that is not a success, so a missing
        // code does not count as zero.
        FeatureSwitchResp noCode = JsonUtil.fromJson("{\"msg\":\"x\"}", FeatureSwitchResp.class);
        assertFalse(noCode.isSuccess());

        // Code zero with an empty data object passes isSuccess but not isStrictSuccess; only the
        // nested data object in the next body makes it strict.
        TradeOrderWhetherCanCancelResp bare =
                JsonUtil.fromJson("{\"code\":0,\"data\":{}}", TradeOrderWhetherCanCancelResp.class);
        assertTrue(bare.isSuccess());
        assertFalse(bare.isStrictSuccess());
        TradeOrderWhetherCanCancelResp full = JsonUtil.fromJson(
                "{\"code\":0,\"data\":{\"data\":{\"cancellable\":\"N\"}}}", TradeOrderWhetherCanCancelResp.class);
        assertTrue(full.isStrictSuccess());
    }

    @Test
    public void successWithoutEntityIsReportedAsParseError() {
        Data<String> empty = new Data<>(0, null);
        assertTrue(empty.isSuccess());
        assertFalse(empty.isStrictSuccess());
        // An empty success maps to the strict code 600000, while a failing code such as -1 is
        // passed through unchanged.
        assertEquals(600000, empty.getStrictCode());
        assertEquals(-1, new Data<String>(-1, "none").getStrictCode());
    }
}
