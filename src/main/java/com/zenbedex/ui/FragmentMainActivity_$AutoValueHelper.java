/*
 * Sets the static currentTab from the activity intent's "tab" string extra when it is present.
 * When the extra is missing, the previous value is kept, and findCurrentTabIndex relies on that.
 * Exceptions while reading are printed, not thrown.
 */
package com.zenbedex.ui;

import cn.belnorex.route.api.AutoValueHelper;

public class FragmentMainActivity_$AutoValueHelper implements AutoValueHelper {
    @Override
    public void autoValue(Object target) {
        FragmentMainActivity finder = (FragmentMainActivity)target;
        finder.currentTab = finder.currentTab;
        try {
            android.content.Intent intent = finder.getIntent();
            Object value = intent.getStringExtra("tab");
            if (value != null) {
                finder.currentTab = (java.lang.String)value;
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
