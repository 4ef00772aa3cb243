/*
 * Copies two intent string extras onto a StreamingApplySuccessActivity. "effectivetime" goes into
 * effectiveTime as it is, and "isfromminetab" is parsed into fromMineTab, where only "true" in any
 * letter case gives true. Each field keeps its current value when its extra is missing.
 */
package com.zenbedex.ui.personal.streaming;

import cn.belnorex.route.api.AutoValueHelper;

public class StreamingApplySuccessActivity_$AutoValueHelper implements AutoValueHelper {
    @Override
    public void autoValue(Object ta) {
        
        StreamingApplySuccessActivity mObject = (StreamingApplySuccessActivity)ta;
        String str;
        try {
            str = mObject.getIntent().getStringExtra("effectivetime");
            if (str!=null) {
                mObject.effectiveTime=str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        str = mObject.getIntent().getStringExtra("isfromminetab");
        if (str!=null) {
            try {
                mObject.fromMineTab=Boolean.parseBoolean(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
