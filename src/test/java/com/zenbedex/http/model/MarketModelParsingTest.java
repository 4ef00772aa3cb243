/*
 * Parses sample JSON responses through JsonUtil.fromJson into the Data envelope, typed with a
 * response model, and reads values back through the model getters. The field names and types the
 * models declare must therefore match the JSON keys. parse keeps the generic type by taking a
 * TypeToken, whose anonymous subclass records Data<T>. The tests cover nested objects, lists, keys
 * that are digits, and values given as strings or numbers. No Android runner is used, so these run
 * as plain JVM tests.
 */
package com.zenbedex.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.market.BrokerHoldDetailResp;
import com.zenbedex.http.model.market.FinanceDetailData;
import com.zenbedex.http.model.market.MarketIndexDetailResp;
import com.zenbedex.http.model.market.MoneyInfoResp;

import org.junit.Test;

/**
 * Responses parsed the way the app reads them: the envelope, nested classes and lists.
 */
public class MarketModelParsingTest {

    /**
     * A TypeToken subclass is needed because Data<T>.class cannot carry T. Without the full Type,
     * Gson would not know which class to build for the entity.
     */
    private static <T> Data<T> parse(String json, TypeToken<Data<T>> token) {
        return JsonUtil.fromJson(json, token.getType());
    }

    @Test
    public void moneyInfoReadsNestedFlowsAndLists() {
        Data<MoneyInfoResp> data = parse("{\"code\":0,\"msg\":\"\",\"data\":{\"supportShortSelling\":1,"
                + "\"moneyFlow\":{\"currency\":\"HKD\",\"totalInflow\":1.5e8,\"bigNetFlow\":-2.5},"
                + "\"moneyMinutes\":[{\"time\":\"0930\",\"flowValue\":3,\"convertFlowValue\":2.9}],"
                + "\"multiDayMoney\":{\"updateTime\":\"20261215160000\",\"threeDayMoney\":{\"covertOrderValue\":12.5,"
                + "\"rankInfo\":{\"rank\":3,\"total\":40,\"highStock\":{\"stockName\":\"A\",\"convertOrderValue\":99}}}},"
                + "\"hgtRate\":{\"updateTime\":\"t\",\"data\":[{\"date\":\"2026-12-15\",\"holdingRadio\":7.25}]},"
                + "\"shortSellingHoldings\":[{\"date\":\"d\",\"shares\":\"0\"}]}}",
                new TypeToken<Data<MoneyInfoResp>>() {});

        // A code of 0 with an empty msg must count as strict success.
        assertTrue(data.isStrictSuccess());
        MoneyInfoResp resp = data.entity;
        assertEquals(1, resp.getSupportShortSelling());
        assertEquals("HKD", resp.getMoneyFlow().getCurrency());
        // bigNetFlow keeps its negative sign, -2.5, and the exponent form 1.5e8 for totalInflow
        // must not stop the parse.
        assertEquals(-2.5, resp.getMoneyFlow().getBigNetFlow(), 0);
        assertEquals(2.9, resp.getMoneyMinutes().get(0).getConvertFlowValue(), 0);
        MoneyInfoResp.MultiDayMoney.DayDetail three = resp.getMultiDayMoney().getThreeDayMoney();
        // The JSON key covertOrderValue is read by getCovertOrderValue, while the nested highStock
        // uses convertOrderValue. Each getter matches its own key.
        assertEquals(12.5, three.getCovertOrderValue(), 0);
        assertEquals(40, three.getRankInfo().getTotal());
        assertEquals(99, three.getRankInfo().getHighStock().getConvertOrderValue(), 0);
        assertEquals(7.25, resp.getHgtRate().getData().get(0).getHoldingRadio(), 0);
        assertEquals("0", resp.getShortSellingHoldings().get(0).getShares());
    }

    @Test
    public void indexDetailKeepsStockDetailFieldsAndConstituentRanks() {
        Data<MarketIndexDetailResp> data = parse("{\"code\":0,\"data\":{\"title\":\"HSI\",\"2\":\"19800\","
                + "\"price\":{\"1\":\"19912.3\",\"7\":\"+0.57%\",\"ct\":1},\"hasConstituents\":1,"
                + "\"constituents\":{\"focus\":1,\"info\":[{\"title\":\"Up\",\"data\":[]},"
                + "{\"title\":\"Down\",\"data\":[{\"0\":\"00700\",\"1\":\"356.2\",\"delay\":1}]}]}}}",
                new TypeToken<Data<MarketIndexDetailResp>>() {});

        MarketIndexDetailResp detail = data.entity;
        assertEquals("HSI", detail.getTitle());
        // Keys that are digits map to named getters: key "2" is read by getPrevClosePrice and,
        // inside price, key "1" by getLastPrice.
        assertEquals("19800", detail.getPrevClosePrice());
        assertEquals("19912.3", detail.getPrice().getLastPrice());
        // focus 1 is used as an index into info, selecting the second entry, Down. The empty Up
        // list shows that an empty array parses too.
        MarketIndexDetailResp.InfoItem focused =
                detail.getConstituents().getInfo().get(detail.getConstituents().getFocus());
        assertEquals("Down", focused.getTitle());
        assertEquals("356.2", focused.getData().get(0).getLastPrice());
        assertEquals(1, focused.getData().get(0).getDelay());
        // optionFlag is absent from the JSON, so it keeps the int default 0.
        assertEquals(0, detail.getOptionFlag());
    }

    @Test
    public void brokerKLineNumbersAndTableIndexUseTheWireNames() {
        Data<BrokerHoldDetailResp> data = parse("{\"code\":0,\"data\":{\"brokerList\":[{\"brokerId\":\"B1\"}],"
                + "\"brokerKLine\":{\"list\":[{\"tradeDay\":\"20261215\",\"shares\":1200,\"netShares\":-300}]},"
                + "\"brokerTableData\":{\"num\":31,\"list\":[{\"idx\":20,\"shares\":\"1,200\"}]}}}",
                new TypeToken<Data<BrokerHoldDetailResp>>() {});

        BrokerHoldDetailResp.BrokerKLineItem day = data.entity.getBrokerKLine().getList().get(0);
        // shares and netShares arrive as JSON numbers and are read through the double getters,
        // with netShares keeping -300.
        assertEquals(1200, day.getSharesDouble(), 0);
        assertEquals(-300, day.getNetSharesDouble(), 0);
        assertEquals(31, data.entity.getBrokerTableData().getNum());
        // The wire key idx is read by getIndex. Here shares is the string "1,200" and is kept as
        // text.
        assertEquals(20, data.entity.getBrokerTableData().getList().get(0).getIndex());
        assertEquals("1,200", data.entity.getBrokerTableData().getList().get(0).getShares());
    }

    @Test
    public void financeDetailRowsAndAddedCells() {
        Data<FinanceDetailData> data = parse("{\"code\":0,\"data\":{\"leftTitle\":[{\"title\":\"Item\"},"
                + "{\"title\":\"Revenue\",\"highlight\":1,\"level\":1}],\"rightData\":[{\"index\":"
                + "{\"nowFlag\":\"2024\",\"nextFlag\":\"2023\"},\"data\":[{\"value\":\"2024\"},"
                + "{\"value\":\"1.2B\",\"current\":\"1200000000\"}]}]}}",
                new TypeToken<Data<FinanceDetailData>>() {});

        FinanceDetailData detail = data.entity;
        // Only the second leftTitle carries highlight 1; the first has none.
        assertEquals(1, detail.getLeftTitle().get(1).getHighlight());
        FinanceDetailData.DataItem period = detail.getRightData().get(0);
        assertEquals("2023", period.getIndex().getNextFlag());
        assertEquals("1200000000", period.getData().get(1).getCurrent());
        // addItem appends to the parsed list, so two cells become three. The new cell's second
        // argument, 1, comes back from getColor.
        period.addItem(new FinanceDetailData.Data("+5.00%", 1));
        assertEquals(3, period.getData().size());
        assertEquals(1, period.getData().get(2).getColor());
    }
}
