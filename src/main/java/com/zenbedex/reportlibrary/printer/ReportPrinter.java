package com.zenbedex.reportlibrary.printer;

/**
 * Receives the logs or events RDReportManager dispatches.
 */
public interface ReportPrinter<T> {

    void dispatchData(T data);

    void close();
}
