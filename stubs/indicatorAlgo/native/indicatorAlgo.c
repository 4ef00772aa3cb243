/*
 * Replacement for the native library "indicatorAlgo", which no registry serves: the one JNI entry
 * of cn.belnorex.broker.app.library.IndicatorsAlgorithmApi,
 *   static native double[][] getIndicator(String funcName, double[][] data, double[] params)
 * data[0] is the price series (oldest first), params are the periods in argument order.
 * Each output row holds only the values that are defined: it starts at the first index where the
 * whole look-back is available, so rows are shorter than the input and the caller right-aligns them.
 * An unknown name or missing input gives null; a series too short gives rows of length 0.
 *   sma    (N)                 1 row : mean of the last N values               (n-N+1 values)
 *   macd   (fast, slow, sig)   3 rows: DIF = EMA(fast) - EMA(slow), DEA = EMA(sig) of DIF,
 *                                      MACD = 2 * (DIF - DEA)                   (n-slow-sig+2)
 *   rsi    (N)                 1 row : 100 * avgGain / (avgGain + avgLoss), Wilder's smoothing,
 *                                      0 when nothing moved                     (n-N values)
 *   bbands (N, P)              3 rows: lower, middle, upper = SMA(N) -/+ P * population std dev
 *   kdj    (N, M1, M2)         3 rows: K, D, J over the closes: RSV = 100 * (C - LLV(N)) / (HHV(N) - LLV(N))
 *                                      (50 when the window is flat), K = ((M1-1) K' + RSV) / M1,
 *                                      D = ((M2-1) D' + K) / M2 from K' = D' = 50, J = 3K - 2D  (n-N+1)
 * An EMA(p) starts with the mean of its first p inputs, then e = e' + 2 / (p+1) * (x - e').
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

/* ema of in[0..n) into out[0..n); out[i] is defined from i = p-1 on. */
static void ema(const double *in, int n, int p, double *out) {
    double k = 2.0 / (p + 1), sum = 0;
    for (int i = 0; i < n; i++) {
        if (i < p - 1) { sum += in[i]; out[i] = NAN; }
        else if (i == p - 1) { sum += in[i]; out[i] = sum / p; }
        else out[i] = out[i - 1] + k * (in[i] - out[i - 1]);
    }
}

static int sma(const double *x, int n, int N, double **rows) {
    int m = n - N + 1;
    if (N < 1 || m < 1) return 0;
    rows[0] = malloc(sizeof(double) * m);
    double sum = 0;
    for (int i = 0; i < n; i++) {
        sum += x[i];
        if (i >= N) sum -= x[i - N];
        if (i >= N - 1) rows[0][i - N + 1] = sum / N;
    }
    return m;
}

static int macd(const double *x, int n, int fast, int slow, int sig, double **rows) {
    if (fast > slow) { int t = fast; fast = slow; slow = t; }
    int begin = slow + sig - 2, m = n - begin;
    if (fast < 1 || sig < 1 || m < 1) return 0;
    double *f = malloc(sizeof(double) * n), *s = malloc(sizeof(double) * n);
    double *dea = malloc(sizeof(double) * n);
    ema(x, n, fast, f);
    ema(x, n, slow, s);
    int dn = n - (slow - 1);
    for (int i = 0; i < dn; i++) f[i] = f[i + slow - 1] - s[i + slow - 1];  /* DIF from slow-1 on */
    ema(f, dn, sig, dea);
    for (int r = 0; r < 3; r++) rows[r] = malloc(sizeof(double) * m);
    for (int i = 0; i < m; i++) {
        double dif = f[i + sig - 1], d = dea[i + sig - 1];
        rows[0][i] = dif;
        rows[1][i] = d;
        rows[2][i] = 2 * (dif - d);
    }
    free(f); free(s); free(dea);
    return m;
}

static int rsi(const double *x, int n, int N, double **rows) {
    int m = n - N;
    if (N < 1 || m < 1) return 0;
    rows[0] = malloc(sizeof(double) * m);
    double gain = 0, loss = 0;
    for (int i = 1; i < n; i++) {
        double change = x[i] - x[i - 1];
        double g = change > 0 ? change : 0, l = change < 0 ? -change : 0;
        if (i <= N) { gain += g / N; loss += l / N; }
        else { gain = (gain * (N - 1) + g) / N; loss = (loss * (N - 1) + l) / N; }
        if (i >= N) rows[0][i - N] = gain + loss == 0 ? 0 : 100 * gain / (gain + loss);
    }
    return m;
}

static int bbands(const double *x, int n, int N, double P, double **rows) {
    int m = n - N + 1;
    if (N < 1 || m < 1) return 0;
    for (int r = 0; r < 3; r++) rows[r] = malloc(sizeof(double) * m);
    for (int i = 0; i < m; i++) {
        double mean = 0, var = 0;
        for (int j = i; j < i + N; j++) mean += x[j];
        mean /= N;
        for (int j = i; j < i + N; j++) var += (x[j] - mean) * (x[j] - mean);
        double band = P * sqrt(var / N);
        rows[0][i] = mean - band;
        rows[1][i] = mean;
        rows[2][i] = mean + band;
    }
    return m;
}

static int kdj(const double *x, int n, int N, int M1, int M2, double **rows) {
    int m = n - N + 1;
    if (N < 1 || M1 < 1 || M2 < 1 || m < 1) return 0;
    for (int r = 0; r < 3; r++) rows[r] = malloc(sizeof(double) * m);
    double k = 50, d = 50;
    for (int i = 0; i < m; i++) {
        double hi = x[i], lo = x[i];
        for (int j = i; j < i + N; j++) { if (x[j] > hi) hi = x[j]; if (x[j] < lo) lo = x[j]; }
        double rsv = hi == lo ? 50 : 100 * (x[i + N - 1] - lo) / (hi - lo);
        k = ((M1 - 1) * k + rsv) / M1;
        d = ((M2 - 1) * d + k) / M2;
        rows[0][i] = k;
        rows[1][i] = d;
        rows[2][i] = 3 * k - 2 * d;
    }
    return m;
}

JNIEXPORT jobjectArray JNICALL
Java_cn_belnorex_broker_app_library_IndicatorsAlgorithmApi_getIndicator(JNIEnv *env, jclass clazz,
        jstring funcName, jobjectArray data, jdoubleArray params) {
    (void) clazz;
    if (funcName == NULL || data == NULL || params == NULL || (*env)->GetArrayLength(env, data) < 1) return NULL;
    jdoubleArray series = (jdoubleArray) (*env)->GetObjectArrayElement(env, data, 0);
    if (series == NULL) return NULL;
    const char *name = (*env)->GetStringUTFChars(env, funcName, NULL);
    int n = (*env)->GetArrayLength(env, series), np = (*env)->GetArrayLength(env, params);
    double *x = malloc(sizeof(double) * (n > 0 ? n : 1)), p[3] = {0, 0, 0};
    (*env)->GetDoubleArrayRegion(env, series, 0, n, x);
    (*env)->GetDoubleArrayRegion(env, params, 0, np < 3 ? np : 3, p);

    double *rows[3] = {NULL, NULL, NULL};
    int nrows = 0, m = 0;
    if (strcmp(name, "sma") == 0 && np >= 1) { nrows = 1; m = sma(x, n, (int) p[0], rows); }
    else if (strcmp(name, "macd") == 0 && np >= 3) { nrows = 3; m = macd(x, n, (int) p[0], (int) p[1], (int) p[2], rows); }
    else if (strcmp(name, "rsi") == 0 && np >= 1) { nrows = 1; m = rsi(x, n, (int) p[0], rows); }
    else if (strcmp(name, "bbands") == 0 && np >= 2) { nrows = 3; m = bbands(x, n, (int) p[0], p[1], rows); }
    else if (strcmp(name, "kdj") == 0 && np >= 3) { nrows = 3; m = kdj(x, n, (int) p[0], (int) p[1], (int) p[2], rows); }
    (*env)->ReleaseStringUTFChars(env, funcName, name);
    free(x);

    jobjectArray result = NULL;
    if (nrows > 0) {
        result = (*env)->NewObjectArray(env, nrows, (*env)->FindClass(env, "[D"), NULL);
        for (int r = 0; r < nrows; r++) {
            jdoubleArray row = (*env)->NewDoubleArray(env, m);
            if (m > 0) (*env)->SetDoubleArrayRegion(env, row, 0, m, rows[r]);
            (*env)->SetObjectArrayElement(env, result, r, row);
            (*env)->DeleteLocalRef(env, row);
        }
    }
    for (int r = 0; r < 3; r++) free(rows[r]);
    return result;
}
