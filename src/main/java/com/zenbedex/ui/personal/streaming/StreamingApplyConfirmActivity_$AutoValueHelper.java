/*
 * Copies the "isfromminetab" intent extra into fromMineTab on a StreamingApplyConfirmActivity.
 * Only "true", in any letter case, gives true, and a missing extra leaves the field unchanged.
 */
package com.zenbedex.ui.personal.streaming;

import cn.belnorex.route.api.AutoValueHelper;

public class StreamingApplyConfirmActivity_$AutoValueHelper implements AutoValueHelper {
    @Override
    public void autoValue(Object ta) {
        
        StreamingApplyConfirmActivity mObject = (StreamingApplyConfirmActivity)ta;
        String str = mObject.getIntent().getStringExtra("isfromminetab");
        if (str!=null) {
            try {
                mObject.fromMineTab=Boolean.parseBoolean(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
