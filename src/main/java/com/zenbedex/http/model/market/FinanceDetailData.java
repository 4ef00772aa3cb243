package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A finance statement as a table: leftTitle holds the header then one Item a row; rightData holds
 * one DataItem a reporting period, whose first cell is the period title and the rest one cell a
 * row.
 */
public class FinanceDetailData implements Serializable {
    private ArrayList<Item> leftTitle;
    private ArrayList<DataItem> rightData;

    public ArrayList<Item> getLeftTitle() {
        return leftTitle;
    }

    public ArrayList<DataItem> getRightData() {
        return rightData;
    }

    /**
     * A row title. highlight 1 draws it stronger; level 1 and 3 draw a line under it.
     */
    public static class Item implements Serializable {
        private String title;
        private int highlight;
        private int level;

        public String getTitle() {
            return title;
        }

        public int getHighlight() {
            return highlight;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * One period: its flags, which tie it to the same period of the year before (its nextFlag is
     * that period's nowFlag), and its cells.
     */
    public static class DataItem implements Serializable {
        private Index index;
        private List<Data> data = new ArrayList<>();

        public Index getIndex() {
            return index;
        }

        public List<Data> getData() {
            return data;
        }

        public void addItem(Data item) {
            data.add(item);
        }
    }

    public static class Index implements Serializable {
        private String nowFlag;
        private String nextFlag;

        public String getNowFlag() {
            return nowFlag;
        }

        public String getNextFlag() {
            return nextFlag;
        }
    }

    /**
     * A cell: value is the text shown, current the raw number it comes from, color the change
     * sign (1 rise, -1 fall, 0 none).
     */
    public static class Data implements Serializable {
        private String value;
        private String current;
        private int color;

        public Data(String value) {
            this.value = value;
        }

        public Data(String value, int color) {
            this.value = value;
            this.color = color;
        }

        public String getValue() {
            return value;
        }

        public String getCurrent() {
            return current;
        }

        public int getColor() {
            return color;
        }
    }
}
