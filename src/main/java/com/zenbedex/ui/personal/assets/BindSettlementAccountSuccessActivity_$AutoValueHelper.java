/*
 * Copies the "currencyname" intent extra into a BindSettlementAccountSuccessActivity's
 * currencyName, keeping the existing value when the extra is absent and printing any exception
 * from the lookup.
 */
package com.zenbedex.ui.personal.assets;

import cn.belnorex.route.api.AutoValueHelper;

public class BindSettlementAccountSuccessActivity_$AutoValueHelper implements AutoValueHelper{
    @Override
    public void autoValue(Object o) {
        BindSettlementAccountSuccessActivity obj = (BindSettlementAccountSuccessActivity)o;
        obj.currencyName= obj.currencyName;
        try{
            String custom = obj.getIntent().getStringExtra("currencyname");
            if(custom!=null){
                obj.currencyName= custom;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
