/*
 * Builds NotifyDialog instances for login, logout, contact, permission and confirmation prompts,
 * each through a new NotifyDialog.Builder that receives message, title, buttons and cancelability
 * and then returns builder.create(context). Labels and texts are resolved from the passed
 * context's string resources, some with format arguments. Several methods only delegate:
 * showPwdLockContactDialog goes through showDismissableDialog to showHkContactDialog,
 * showNotificationDialog reuses showHkContactDialog, and showSimpleDialog goes through
 * showConfirmDialog to showFullConfirmDialog. No state is kept between calls.
 */
package com.zenbedex.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.core.ClickGuard;
import com.zenbedex.http.model.misc.CMSNotificationResp;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.ui.personal.login.LoginFlow;
import com.zenbedex.widget.dialog.NotifyDialog;

/**
 * 提供方便创建弹窗的方法。
 */
public class DialogHelper {

    public static NotifyDialog showPwdLockContactDialog(Context context, DialogInterface.OnDismissListener listener) {
        // The pwd_lock_contact text becomes the message of the hotline dialog, and the caller's
        // listener is passed on as its dismiss listener.
        return showDismissableDialog(context, context.getString(R.string.pwd_lock_contact), listener);
    }

    public static NotifyDialog showLoginSuccessDialog(Context context, String name, String fId, View.OnClickListener listener) {
        String loginFId = context.getString(R.string.login_register_login_name, fId);
        // With an empty or null name, aaaaa is just the login_register_login_name line filled with
        // fId. Otherwise it is two lines joined by "\n": login_register_login_time filled with
        // name, then the same fId line.
        String aaaaa = TextUtils.isEmpty(name) ? loginFId : String.format("%s\n%s", context.getString(R.string.login_register_login_time, name), context.getString(R.string.login_register_login_name, fId));
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(context.getString(R.string.login_register_login_success));
        // The user-specific lines go into the title and the fixed success text into the message.
        builder.setTitle(aaaaa);
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.confirm), listener);
        builder.setType(5);
        builder.setAssignId(true);
        return builder.create(context);
    }

    public static NotifyDialog showLogoutSuccessDialog(Context context, String loginTime, String logoutTime, View.OnClickListener clickListener) {
        // Two formatted lines separated by a newline: loginTime fills login_current_time and
        // logoutTime fills logout_current_time.
        String title = context.getString(R.string.login_current_time, loginTime) + "\n" + context.getString(R.string.logout_current_time, logoutTime);
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(context.getString(R.string.logout_succeed));
        builder.setTitle(title);
        builder.setSwapButtons();
        builder.setCancelable(false);
        // The only button is added as the negative one with the confirm label, unlike
        // showLoginSuccessDialog, which uses the positive slot.
        builder.setNegativeButton(context.getString(R.string.confirm), clickListener);
        return builder.create(context);
    }

    public static NotifyDialog showSignedFormDialog(Context context) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(context.getString(R.string.w_8ben_form_signed_and_cannot_resubmit));
        builder.setSwapButtons();
        builder.setCancelable(false);
        // setPositiveText gives only a label, so no click callback is attached here.
        builder.setPositiveText(context.getString(R.string.confirm));
        return builder.create(context);
    }

    public static NotifyDialog showDismissableDialog(Context context, String message,
                                                     DialogInterface.OnDismissListener listener) {
        // The button label comes from the com.ixdario.sdk R class, not the app's own resources.
        return showHkContactDialog(context, message, com.ixdario.sdk.R.string.cancel, listener);
    }

    public static NotifyDialog showHkContactDialog(Context context, String message, int button,
                                                   DialogInterface.OnDismissListener dismissListener) {
        // The hotline is read once, so the number shown in the item and the number in the tel: URI
        // below are the same value.
        String hotline = ServerConfig.getInstance().getHotlineNumber();
        // items and subtitles are parallel one-element arrays: entry 0 is the formatted hotline
        // and its subtitle is the service-time text.
        String[] items = new String[]{context.getString(R.string.hk_contact_phone, hotline)};
        String[] subtitles = new String[]{context.getString(R.string.hk_service_time)};
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(message);
        builder.setShowClose(false);
        builder.setDismissOnFocusLost(false);
        // The label comes from the resource id in button, and no click listener is attached to it.
        builder.setNegativeButton(context.getString(button), null);
        builder.setItems(items);
        builder.setSubtitles(subtitles);
        // Any item click starts ACTION_VIEW on a tel: URI, and the position is not checked. That
        // action opens the dialer with the number filled in rather than placing the call.
        builder.setItemClickListener((parent, view, position, id) ->
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + hotline))));
        // dismissListener may be null; showNotificationDialog passes null here.
        builder.setOnDismissListener(dismissListener);
        return builder.create(context);
    }

    public static NotifyDialog showSingleButtonDialog(Context context, String message,
                                                      View.OnClickListener listener) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setTheme(1);
        builder.setMessage(message);
        builder.setSwapButtons();
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.sure), listener);
        return builder.create(context);
    }

    public static NotifyDialog showSimpleDialog(Context context, String message, View.OnClickListener posClickListener) {
        // This calls showConfirmDialog with cancel=false, so no negative button is added, and with
        // cancelable=true. The single "sure" button carries posClickListener.
        return DialogHelper.showConfirmDialog(context, message, false, true, null, posClickListener);
    }

    public static NotifyDialog showAccountChangeTipDialog(Context context) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(context.getString(R.string.account_settings_change_tip));
        builder.setSwapButtons();
        builder.setCancelable(false);
        builder.setPositiveText(context.getString(R.string.confirm));
        return builder.create(context);
    }

    public static NotifyDialog showSignatoryOnlyDialog(Context context) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(context.getString(R.string.online_signatory_for_individual_account_only));
        builder.setSwapButtons();
        builder.setCancelable(false);
        builder.setPositiveText(context.getString(R.string.confirm));
        return builder.create(context);
    }

    public static NotifyDialog showNotificationDialog(Context context, CMSNotificationResp resp) {
        // resp must not be null because resp.content is read directly. The hotline layout is
        // reused with resp.content as the message and i_know as the button label.
        NotifyDialog dialog = showHkContactDialog(context, resp.content, R.string.i_know, null);
        // Title gravity is set on the built dialog, after create, because this path does not set
        // it through the builder.
        dialog.setTitleGravity(Gravity.START);
        return dialog;
    }

    public static NotifyDialog showMessageDialog(Context context, int messageId, boolean showSure,
                                                 View.OnClickListener listener) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(context.getString(messageId));
        builder.setShowClose(false);
        builder.setDismissOnFocusLost(false);
        // showSure only controls cancelability; the "sure" button is added in every case.
        builder.setCancelable(showSure);
        // A null listener leaves the button without a callback. Otherwise clicks for which
        // ClickGuard.isFastClick() returns true are dropped, and only the remaining clicks reach
        // listener.
        builder.setNegativeButton(context.getString(R.string.sure),
                listener == null ? null : v -> {
                    if (!ClickGuard.isFastClick()) {
                        listener.onClick(v);
                    }
                });
        return builder.create(context);
    }

    public static NotifyDialog showAbnormalLoginDialog(Context context) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(context.getString(R.string.notify));
        builder.setTitle(context.getString(R.string.account_abnormal_need_verify));
        builder.setSwapButtons();
        builder.setCancelable(false);
        // "Login again" logs and then calls LoginFlow.startLogin with the same context. "Give up"
        // only logs and gives the caller no callback.
        builder.setPositiveButton(context.getString(R.string.login_again),
                v -> {
                    LoggerFacade.info("the user selects the login again, and the login will prompt the window");
                    LoginFlow.startLogin(context);
                });
        builder.setNegativeButton(context.getString(R.string.give_up),
                v -> LoggerFacade.info("the user abandons login again"));
        builder.setType(6);
        return builder.create(context);
    }

    public static NotifyDialog showSessionExpiredDialog(Context context, View.OnClickListener cancelListener,
                                                        View.OnClickListener positiveListener) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setTheme(1);
        builder.setMessage(context.getString(R.string.login_session_expire));
        builder.setSwapButtons();
        builder.setCancelable(false);
        // Cancel label again from the com.ixdario.sdk R class; cancelListener and positiveListener
        // are independent.
        builder.setNegativeButton(context.getString(com.ixdario.sdk.R.string.cancel), cancelListener);
        builder.setPositiveButton(context.getString(R.string.login_again), positiveListener);
        return builder.create(context);
    }

    public static NotifyDialog showLogoutConfirmDialog(Context context, String common, String investor, View.OnClickListener listener) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(context.getString(R.string.notify));
        // the time and the device of the login that ended this session are formatted into the logout_hint title.
        builder.setTitle(context.getString(R.string.logout_hint, common, investor));
        builder.setSwapButtons();
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.sure),
                listener);
        return builder.create(context);
    }

    public static NotifyDialog showTextDialog(Context context, String text) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(text);
        builder.setSwapButtons();
        // This is the one plain text dialog built with setCancelable(true); its button has a label
        // and no listener.
        builder.setCancelable(true);
        builder.setPositiveText(context.getString(R.string.sure));
        return builder.create(context);
    }

    public static NotifyDialog showConfirmDialog(Context context, String text,
                                                 boolean cancel, boolean cancelable,
                                                 View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        // type is passed as null, so setType is skipped in showFullConfirmDialog, and assignId is
        // passed as false.
        return showFullConfirmDialog(context, text, cancel, cancelable, null, false, negativeListener, positiveListener);
    }

    public static NotifyDialog showFullConfirmDialog(Context context, String text,
                                                     boolean cancel, boolean cancelable, Integer type, boolean assignId,
                                                     View.OnClickListener negativeListener, View.OnClickListener positiveListener) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(text);
        builder.setSwapButtons();
        builder.setCancelable(cancelable);
        builder.setAssignId(assignId);
        builder.setPositiveButton(context.getString(R.string.sure), positiveListener);
        // With cancel=false no negative button is added and negativeListener is ignored, even if
        // it is non-null.
        if (cancel) {
            builder.setNegativeButton(context.getString(com.ixdario.sdk.R.string.cancel), negativeListener);
        }
        // type is a boxed Integer so callers can pass null to leave the builder's type unset.
        if (type != null) {
            builder.setType(type);
        }
        return builder.create(context);
    }

    public static NotifyDialog showAllowDenyDialog(Context context, int message, View.OnClickListener listener) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(context.getString(message));
        builder.setSwapButtons();
        builder.setCancelable(false);
        // Deny has text only, so listener is called only for the allow button.
        builder.setNegativeText(context.getString(R.string.deny));
        builder.setPositiveButton(context.getString(R.string.allow), listener);
        return builder.create(context);
    }

    public static NotifyDialog showRemindDialog(Context context, String string, View.OnClickListener listener) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(string);
        builder.setSwapButtons();
        builder.setCancelable(false);
        builder.setAssignId(true);
        // The listener sits on the "no longer remind" button; "next time remind" is a label
        // without a callback, so the caller is told only when the user opts out.
        builder.setNegativeButton(context.getString(R.string.no_longer_remind), listener);
        builder.setPositiveText(context.getString(R.string.next_time_remind));
        return builder.create(context);
    }
}
