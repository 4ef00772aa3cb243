/*
 * Contract for one described series of indexed double values with a color index.
 */
package com.zenbedex.widget.market;

public interface DataSeries {
    String getDescription();

    double getValue(int i);

    int getColorIndex();
}
