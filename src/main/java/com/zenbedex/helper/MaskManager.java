/*
 * Fetches mask data from the CMS provider, stores it as JSON in the "Mask_Manager" disk cache and
 * downloads each mask's thumbnail into the external pictures directory. showMasks later reads that
 * stored JSON and shows a MaskDialog only while the current time lies inside the data's begin and
 * end times and every thumbnail file passes FileDownloader.isFileValid against its thumbnailMd5.
 * Masks whose ids are already recorded as shown are left out, and the recorded ids are stored
 * under a key built from the environment index. fetchMaskData must have stored data, in this run
 * or an earlier one, before showMasks has anything to show.
 */
package com.zenbedex.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.StringUtils;

import com.zenbedex.R;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.cache.MaskIdKeys;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.misc.MaskResponseDataResp;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.util.FileDownloader;
import com.zenbedex.widget.dialog.MaskDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MaskManager {

    public static void showMasks(Activity activity) {
        // The same cache name and flag are used at each call site, so this read shares storage
        // with cacheMaskData and with the shown-id list.
        final DiskCache diskCache = DiskCache.get(activity, "Mask_Manager", true);
        final String maskData = diskCache.readString("Mask_Manager_Data");
        final MaskResponseDataResp reqData = (MaskResponseDataResp) JsonUtil.fromJson(maskData, MaskResponseDataResp.class);
        // The thumbnail check runs only when the time window passes, because of short-circuit
        // evaluation.
        if (!isMaskActive(reqData) || !areThumbnailsCached(activity, reqData)) {
            return;
        }

        showMaskDialog(activity, reqData);
    }

    private static boolean isMaskShown(Context context, MaskResponseDataResp.Mask mask) {
        final List<String> showedMasks = readShownMaskIds(DiskCache.get(context, "Mask_Manager", true));
        // With no stored list or an empty one, no mask counts as shown.
        if (showedMasks == null || showedMasks.size() == 0) {
            return false;
        }

        for (String maskId : showedMasks) {
            if (maskId.equals(mask.maskId)) {
                return true;
            }
        }
        return false;
    }

    private static Disposable cacheMaskData(Context context, MaskResponseDataResp data) {
        final DiskCache diskCache = DiskCache.get(context, "Mask_Manager", true);
        if (data == null || data.getMask() == null) {
            // The shown-id list lives in this same cache, so clearing it also forgets which masks
            // were already shown and lets those ids appear again.
            diskCache.clear();
            return Disposables.disposed();
        }
        final String json = JsonUtil.toJson(data);
        // The JSON is stored before downloads start, so showMasks can find data whose thumbnails
        // are still missing; areThumbnailsCached keeps it hidden until they are all valid.
        diskCache.saveString("Mask_Manager_Data", json);
        return downloadThumbnails(context, data.getMask());
    }

    private static void showMaskDialog(Activity activity, MaskResponseDataResp data) {

        List<MaskResponseDataResp.Mask> masks = data.getMask();
        List<MaskResponseDataResp.Mask> needShow = new ArrayList<>();
        for (MaskResponseDataResp.Mask mask : masks) {
            if (!isMaskShown(activity, mask)) {
                needShow.add(mask);
            }
        }

        if (needShow.isEmpty()) {
            return;
        }

        final MaskDialog maskDialog = new MaskDialog(activity, R.style.MaskDialog);
        maskDialog.enqueue();

        // The first back-key event is reported as handled, so back does not close the dialog;
        // repeated events with a non-zero count are not consumed.
        maskDialog.setOnKeyListener((dialog, keyCode, event) -> (keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0);
        maskDialog.setMasks(needShow);
        List<String> maskIds = new ArrayList<>();
        for (MaskResponseDataResp.Mask mask : needShow) {
            maskIds.add(mask.maskId);
        }

        final DiskCache diskCache = DiskCache.get(activity, "Mask_Manager", true);
        final List<String> shownIds = readShownMaskIds(diskCache);
        if (shownIds != null) {
            // Stored ids go in front of the new ones: stored [a, b] plus new [c] is saved as [a,
            // b, c]. Ids are recorded when the dialog is set up, not when it is closed.
            maskIds.addAll(0, shownIds);
        }

        diskCache.saveString(getShownMasksKey(), JsonUtil.toJson(maskIds));
    }

    private static boolean areThumbnailsCached(Context context, MaskResponseDataResp maskResponseData) {

        if (maskResponseData == null) {
            return false;
        }

        List<MaskResponseDataResp.Mask> masks = maskResponseData.getMask();
        // An empty mask list counts as cached, and showMaskDialog then finds nothing to show and
        // returns.
        if (!masks.isEmpty()) {
            for (MaskResponseDataResp.Mask mask : masks) {
                final String nullToEmpty = StringUtils.nullToEmpty(mask.thumbnailUrl);
                final File file = getThumbnailFile(context, nullToEmpty);
                if (!FileDownloader.isFileValid(file, mask.thumbnailMd5)) {
                    return false;
                }
            }
        }

        return true;
    }

    private static File getThumbnailFile(Context context, String nullToEmpty) {
        // The file name is the URL's String hashCode, so the same URL always maps to the same file
        // and the download and the validity check meet on it.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), String.valueOf(nullToEmpty.hashCode()));
    }

    // Cache key of the mask ids already shown, per environment.
    /** The ids of the masks already shown, as stored; null when none is stored. */
    private static List<String> readShownMaskIds(DiskCache diskCache) {
        return (List<String>) JsonUtil.fromJson(diskCache.readString(getShownMasksKey()), (new StringListTypeToken()).getType());
    }

    private static String getShownMasksKey() {
        return MaskIdKeys.maskIdListKey(AppConfigManager.getInstance().getEnvironmentIndex());
    }

    private static boolean isMaskActive(MaskResponseDataResp maskResponseData) {
        if (maskResponseData == null) {
            return false;
        }
        // Times are compared in seconds and both ends are strict: with a begin of 100 and an end
        // of 200, masks show only for 101 to 199.
        long current = System.currentTimeMillis() / 1000;
        return maskResponseData.getBeginTime() < current && current < maskResponseData.getEndTime();
    }

    public static Disposable fetchMaskData(Context context) {

        return ProviderHolder.INSTANCE.getCmsProvider().getMaskData()
                .subscribeOn(Schedulers.io())
                .map(data -> {
                    ActionErrors.checkSuccess(data);
                    return (MaskResponseDataResp) data.entity;
                })
                .subscribe((MaskResponseDataResp demoCardResponseData) -> cacheMaskData(context, demoCardResponseData),
                        (Throwable e) -> LoggerFacade.error("fail to get mask data, error = %s", e));
    }

    public static Observable<Bitmap> loadThumbnail(Context context, String path) {
        // A new BitmapLoader is made on each call.
        final BitmapLoader bitmapLoader = new BitmapLoader(context);
        return bitmapLoader.loadBitmap(path);
    }

    private static Disposable downloadThumbnails(final Context context, List<MaskResponseDataResp.Mask> masks) {
        if (masks == null) {
            return Disposables.disposed();
        }
        // Each mask gets its own download stream and results are logged one by one; because each
        // stream turns errors into false, one failed download does not stop the others.
        return Observable.fromIterable(masks).flatMap(mask -> {
            final String nullToEmpty = StringUtils.nullToEmpty(mask.thumbnailUrl);
            final File file = getThumbnailFile(context, nullToEmpty);
            return downloadThumbnail(mask, nullToEmpty, file);
        }).subscribe(isSuccess -> LoggerFacade.info("downLoad maskPic isSuccess = %s", isSuccess));
    }

    private static Observable<Boolean> downloadThumbnail(MaskResponseDataResp.Mask mask, String path, final File target) {
        return FileDownloader.download(path, target, mask.thumbnailMd5)
                .map(path1 -> Boolean.valueOf(true)).onErrorReturn((Throwable throwable) -> {
                    LoggerFacade.error("failed to downLoad maskPic error is %s", throwable);
                    return false;
                });
    }

}
