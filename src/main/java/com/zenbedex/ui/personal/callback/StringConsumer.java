/*
 * Callback receiving a String; NicknameUploader passes it the uploaded nickname.
 */
package com.zenbedex.ui.personal.callback;

public interface StringConsumer {
    void accept(String str);
}
