/*
 * Copies the "type" string extra from the InfoSingleActivity's launching Intent into its type
 * field. An absent extra leaves the existing value unchanged. Any exception, such as a missing
 * Intent, is printed and swallowed.
 */
package com.zenbedex.ui.information;

import cn.belnorex.route.api.AutoValueHelper;

public class InfoSingleActivity_$AutoValueHelper implements AutoValueHelper {
    public InfoSingleActivity_$AutoValueHelper() {}

    @Override
    public void autoValue(Object obj) {
        com.zenbedex.ui.information.InfoSingleActivity ins = (com.zenbedex.ui.information.InfoSingleActivity)obj;

        java.lang.String type__input = ins.type;
        try {
            Object $temp$;
            android.content.Intent intent = ins.getIntent();
            $temp$ = intent.getStringExtra("type");
            java.lang.String type__output = (java.lang.String)($temp$);
            if ($temp$ != null) {
                ins.type = type__output;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
