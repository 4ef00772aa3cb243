/*
 * Abstract base for dialogs that a TipManager singleton coordinates. Subclasses supply a show
 * condition, a numeric type and a name, and the name alone decides equality. enqueue, suspend,
 * release and dismiss each pass this dialog to a TipManager method, and show fires the optional
 * ShowCallback after the platform has shown the window.
 */
package com.zenbedex.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.belnorex.logger.LoggerFacade;

public abstract class BaseDialog extends Dialog {

    public interface ShowCallback {

        void onShow();
    }

    public ShowCallback callback;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 当前dialog是否满足显示条件
     */
    public abstract boolean shouldShow();

    /**
     * 弹窗类型
     */
    public abstract int getType();

    /**
     * 当前弹窗名称
     */
    public abstract String getName();

    /**
     * 外部设置dialog的回调
     */
    public void setCallback(ShowCallback callback) {
        this.callback = callback;
    }

    // ************************************ 弹窗管理方法 ************************************

    public void release() {
        // Calls Dialog.dismiss directly, which skips the TipManager.remove in the overridden
        // dismiss. removeFromQueue still runs afterwards, even when dismissing throws.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // 当前弹窗关闭失败，仅记录日志
            LoggerFacade.error("current dialog dismiss failed, errorMsg = %s", e.getMessage());
        }
        TipManager.getInstance().removeFromQueue(this);
    }

    public void suspend() {
        TipManager.getInstance().replaceCurrent(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        TipManager.getInstance().remove(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Two dialogs are equal only when this name is non-null and matches the other's name,
        // whatever their classes are.
        if (obj == null || !(obj instanceof BaseDialog) || getName() == null) return false;

        BaseDialog other = (BaseDialog) obj;
        return getName().equals(other.getName());
    }

    public void enqueue() {
        TipManager.getInstance().enqueue(this);
    }

    // 显示后通知回调
    @Override
    public void show() {
        super.show();
        if (callback != null) {
            callback.onShow();
        }
    }
}
