package cn.belnorex.broker.app.library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Values worked out by hand for a short series; rows hold only the defined values (the chart
 * right-aligns them).
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorsAlgorithmApiTest {

    private static final double E = 1e-3;
    private final double[] prices = {1, 2, 3, 4, 5, 4};

    @Test
    public void smaAveragesEachWindow() {
        assertArrayEquals(new double[]{2, 3, 4, 13 / 3.0}, IndicatorsAlgorithmApi.sma(prices, 3), E);
        assertEquals(0, IndicatorsAlgorithmApi.sma(prices, 7).length);
    }

    @Test
    public void macdGivesDifDeaAndTwiceTheirGap() {
        // EMA2 = 1.5 2.5 3.5 4.5 4.167, EMA3 = 2 3 4 4 -> DIF .5 .5 .5 .167; DEA(2) starts at .5
        double[][] rows = IndicatorsAlgorithmApi.macd(prices, 2, 3, 2);
        assertArrayEquals(new double[]{0.5, 0.5, 1 / 6.0}, rows[0], E);
        assertArrayEquals(new double[]{0.5, 0.5, 0.5 + 2 / 3.0 * (1 / 6.0 - 0.5)}, rows[1], E);
        assertArrayEquals(new double[]{0, 0, 2 * (2 / 3.0 - 1) * (0.5 - 1 / 6.0)}, rows[2], E);
    }

    @Test
    public void rsiUsesWildersSmoothing() {
        // first three changes all up -> 100; then +1 keeps 100; then -1: gain 2/3, loss 1/3
        assertArrayEquals(new double[]{100, 100, 100 * (2 / 3.0)}, IndicatorsAlgorithmApi.rsi(prices, 3), E);
    }

    @Test
    public void bbandsAreLowerMiddleUpper() {
        double[][] rows = IndicatorsAlgorithmApi.bbands(prices, 3, 2);
        double band = 2 * Math.sqrt(2 / 3.0);
        assertEquals(2 - band, rows[0][0], E);
        assertEquals(2, rows[1][0], E);
        assertEquals(2 + band, rows[2][0], E);
        // window 5 4 ... : 4 5 4 -> mean 13/3, variance 2/9
        assertEquals(13 / 3.0 + 2 * Math.sqrt(2 / 9.0), rows[2][3], E);
    }

    @Test
    public void kdjSmoothsRsvFromFifty() {
        double[][] rows = IndicatorsAlgorithmApi.kdj(prices, 3, 3, 3);
        // RSV 100 100 100 0
        double[] k = {200 / 3.0, 700 / 9.0, 2300 / 27.0, 4600 / 81.0};
        double[] d = {500 / 9.0, 1700 / 27.0, 5700 / 81.0, (2 * 5700 / 81.0 + 4600 / 81.0) / 3};
        assertArrayEquals(k, rows[0], E);
        assertArrayEquals(d, rows[1], E);
        assertEquals(3 * k[3] - 2 * d[3], rows[2][3], E);
    }
}
