/*
 * Thin Java front for a native indicator library: each public method wraps its one series as a
 * single-row matrix and its integer periods as doubles, then calls getIndicator with a function
 * name. sma and rsi unwrap row 0 or pass null through; the others return the native matrix
 * unchanged.
 */
package cn.belnorex.broker.app.library;

public class IndicatorsAlgorithmApi {

    static {
        // Runs once at class initialization, so the library must load before any method works; a
        // missing library makes class loading fail.
        System.loadLibrary("indicatorAlgo");
    }

    /**
     * 简单移动平均线
     */
    public static double[] sma(double[] data, int N) {
        // For sma(data, 20) the native call receives "sma", the matrix {data} and params {20.0}.
        double[][] result = getIndicator("sma", new double[][]{data}, new double[]{N});
        if (result != null) {
            return result[0];
        }
        return null;
    }

    /**
     * 平滑异同移动平均线
     */
    public static double[][] macd(double[] data, int fast, int slow, int signal) {
        return getIndicator("macd", new double[][]{data}, new double[]{fast, slow, signal});
    }

    /**
     * 相对强弱指标
     */
    public static double[] rsi(double[] data, int N) {
        double[][] result = getIndicator("rsi", new double[][]{data}, new double[]{N});
        if (result != null) {
            return result[0];
        }
        return null;
    }

    /**
     * 布林带
     */
    public static double[][] bbands(double[] data, int N, int P) {
        return getIndicator("bbands", new double[][]{data}, new double[]{N, P});
    }

    /**
     * 随机指标
     */
    public static double[][] kdj(double[] data, int N, int M1, int M2) {
        return getIndicator("kdj", new double[][]{data}, new double[]{N, M1, M2});
    }

    private static native double[][] getIndicator(String funcName, double[][] data, double[] params);
}
