/*
 * Fills a BindSettlementAccountActivity's currency type, currency name and security account number
 * from its intent's string extras, keyed by the lowercased field names. A missing extra leaves the
 * field's current value in place. Each lookup runs in its own try block, so a failure on one key
 * is printed and the remaining keys are still read.
 */
package com.zenbedex.ui.personal.assets;

import cn.belnorex.route.api.AutoValueHelper;

public class BindSettlementAccountActivity_$AutoValueHelper implements AutoValueHelper{
    @Override
    public void autoValue(Object o) {
        BindSettlementAccountActivity obj = (BindSettlementAccountActivity)o;
        obj.currencyType= obj.currencyType;
        try{
            String custom = obj.getIntent().getStringExtra("currencytype");
            if(custom!=null){
                obj.currencyType= custom;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        obj.currencyName= obj.currencyName;
        try{
            String custom = obj.getIntent().getStringExtra("currencyname");
            if(custom!=null){
                obj.currencyName= custom;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        obj.securityAccountNumber= obj.securityAccountNumber;
        try{
            String custom = obj.getIntent().getStringExtra("securityaccountnumber");
            if(custom!=null){
                obj.securityAccountNumber= custom;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
