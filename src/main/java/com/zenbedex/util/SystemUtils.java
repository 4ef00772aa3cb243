/*
 * Static helpers over Android system services and activity launching: soft keyboard control,
 * network type, app-specific external files, storage state, starting intents and picking images.
 * The keyboard helpers go through getSystemService, which returns null instead of failing on a
 * null context or an empty name. Activity starts either check first that something can handle the
 * intent or add task flags as the context requires, and startActivityWithBundle finishes the
 * calling activity after launching.
 */
package com.zenbedex.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.ui.FragmentMainActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SystemUtils {

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(context, Context.INPUT_METHOD_SERVICE);
        if (null == imm || null == view) {
            return;
        }
        // Both calls are made; the null checks above turn a missing service or view into a silent
        // no-op.
        imm.showSoftInputFromInputMethod(view.getWindowToken(), 0);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Unchecked generic cast, so callers get the service type they expect; a wrong expected type
     * fails at the caller's cast.
     */
    private static <T> T getSystemService(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name))
            return null;
        @SuppressWarnings("unchecked")
        T service = (T) context.getSystemService(name);
        return service;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(context, Context.INPUT_METHOD_SERVICE);
        if (null == imm || null == view) {
            return;
        }
        // The view only supplies the window token, so any attached view in the window whose
        // keyboard should close will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * 返回网络类型: "3" wifi, "2" mobile, "1" 其他, 无网络时返回 "no active network"
     */
    public static String getNetworkType(Context context) {
        // context must be non-null here, unlike in the keyboard helpers.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        String network = "";

        if (info != null) {
            // Type names are compared exactly, so any other transport, such as ethernet, maps to
            // "1".
            if ("WIFI".equals(info.getTypeName()))
                network = "3";
            else if ("MOBILE".equals(info.getTypeName()))
                network = "2";
            else
                network = "1";
        } else {
            network = "no active network";
        }

        return network;
    }


    public static File getExternalFile(Context context, String fileName, boolean isDir) {
        File path = null;
        StringBuilder builder = new StringBuilder();
        // App-specific Documents folder on external storage, or null when that storage is
        // unavailable.
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (null != externalFilesDir) {
            File dir = new File(externalFilesDir, fileName);
            if (isDir) {
                // The mkdirs result is ignored, so the File is returned even if the folder could
                // not be created.
                dir.mkdirs();
            } else {
                try {
                    // For a nested fileName the parent folders must already exist; otherwise the
                    // IOException is only logged and the File is still returned.
                    dir.createNewFile();
                } catch (IOException e) {
                    builder.append("when reading external storage --> ");
                    builder.append(e.getMessage());
                    LoggerFacade.verbose(builder.toString());
                    builder.delete(0, builder.length());
                }
            }
            path = dir;
        } else {
            LoggerFacade.verbose("this phone doesn't have external storage!");
        }
        return path;
    }

    public static boolean isExternalStorageMounted() {
        final String state = Environment.getExternalStorageState();

        // Read-only mounts report a different state and give false.
        return state.equals(android.os.Environment.MEDIA_MOUNTED);
    }

    public static void startActivityIfResolvable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, which
        // startActivity needs for an implicit intent; if none are found, nothing is started.
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        boolean activitiesWithIntentResolved = null != resolveInfoList && !resolveInfoList.isEmpty();
        if (activitiesWithIntentResolved) {
            context.startActivity(intent);
        }
    }

    /**
     * Start an activity with the given class.
     */
    public static void startActivityByClass(Context context, Class cls) {
        Intent intent = new Intent(context, cls);

        startIntent(context, intent);
    }

    public static void startIntent(Context context, Intent intent) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK or Android
        // throws; a wrapper around an activity also takes this branch, because only the direct
        // type is checked.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityWithBundle(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (null != bundle) {
            intent.putExtras(bundle);
        }

        // Flags must be set before startActivity, and finish runs after it, so the current screen
        // closes once the next one has been launched.
        fixIntentFlags(cls, intent);

        activity.startActivity(intent);
        activity.finish();
    }

    private static void fixIntentFlags(Class cls, Intent intent) {
        LoggerFacade.info("before fixing intent");

        // Matches the exact class only; setFlags replaces any flags already on the intent, and
        // CLEAR_TASK with NEW_TASK leaves the started activity as the only one in its task.
        if (cls.equals(FragmentMainActivity.class)) {
            LoggerFacade.info("fix intent because of FragmentActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
    }

    /**
     * The resultCode argument is passed as the request code, so onActivityResult gets it back in
     * its requestCode parameter.
     */
    public static void pickImage(Activity activity, int resultCode) {
        Intent chooseIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooseIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        chooseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        chooseIntent.setType("image/*");
        activity.startActivityForResult(chooseIntent, resultCode);
    }

    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Only one level of wrapping is undone, so a wrapper around another wrapper returns
            // null.
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
        }
        return null;
    }


}
