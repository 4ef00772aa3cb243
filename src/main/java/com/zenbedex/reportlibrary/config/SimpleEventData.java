/*
 * Extends EventData with a code and a message kept in a private Desc holder. addDescCode and
 * addDescMsg each overwrite the earlier value and return this for chaining.
 */
package com.zenbedex.reportlibrary.config;

public class SimpleEventData extends EventData {
    private final Desc desc = new Desc();

    private class Desc {
        private int code;
        private String message;
    }

    public SimpleEventData(int localCode, ReportLevel level, String eventCategory){
        super(localCode, level, eventCategory);
    }

    public SimpleEventData addDescCode(int remoteCode){
        desc.code = remoteCode;
        return this;
    }

    public SimpleEventData addDescMsg(String msg){
        desc.message = msg;
        return this;
    }
}
