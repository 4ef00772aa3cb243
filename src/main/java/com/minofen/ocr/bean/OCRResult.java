/*
 * Plain result holder for one recognition pass: a success flag, a list of byte arrays with a
 * count, and text fields for description, result code and delta. OcrNative reads desc to derive
 * resCode before passing the object to its callback.
 */
package com.minofen.ocr.bean;

import java.util.ArrayList;

public class OCRResult {
    public boolean result;
    /**
     * No default, so this stays null until setData is called, unlike the String fields, which
     * start empty.
     */
    public ArrayList<byte[]> data;
    public String desc = "";
    public String resCode = "";
    public int size;
    public String delta = "";

    public ArrayList<byte[]> getData() {
        return data;
    }

    public String getDelta() {
        return delta;
    }

    public String getDesc() {
        return desc;
    }

    public String getResCode() {
        return resCode;
    }

    public int getSize() {
        return size;
    }

    public boolean isResult() {
        return result;
    }

    public void setData(ArrayList<byte[]> data) {
        this.data = data;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
