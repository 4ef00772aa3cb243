/*
 * Maps each SortOrderTextView.SortOrder constant, by its ordinal, to a fixed case number: 1 for
 * DESC, 2 for ASC, 3 for NONE. The array is sized to the enum's current values and filled once in
 * the static initializer. Any constant left unassigned keeps 0.
 */
package com.zenbedex.widget;

class SortOrderSwitchMap {
    static final int[] $SwitchMap$com$zenbedex$widget$SortOrderTextView$SortOrder = new int[SortOrderTextView.SortOrder.values().length];

    static {
        // Each assignment is guarded on its own, so a constant that does not exist only skips its
        // own entry and leaves the rest filled.
        try {
            $SwitchMap$com$zenbedex$widget$SortOrderTextView$SortOrder[SortOrderTextView.SortOrder.DESC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zenbedex$widget$SortOrderTextView$SortOrder[SortOrderTextView.SortOrder.ASC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$zenbedex$widget$SortOrderTextView$SortOrder[SortOrderTextView.SortOrder.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
