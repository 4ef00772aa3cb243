/*
 * Process-wide holder of the selected money type, created lazily by the holder idiom. The index
 * starts at 0, reset puts it back there, and PersonalPresenter reads the current entry when it
 * queries assets.
 */
package com.zenbedex.ui.personal.model;

public class MoneyTypeSelector {

    public static final String[] MONEY_TYPES = {"", "", ""};

    private int currentIndex = 0;

    public static MoneyTypeSelector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getCurrentMoneyType() {
        return MONEY_TYPES[currentIndex];
    }

    public void reset() {
        currentIndex = 0;
    }

    private static class SingletonHolder {
        private static final MoneyTypeSelector INSTANCE = new MoneyTypeSelector();
    }
}
