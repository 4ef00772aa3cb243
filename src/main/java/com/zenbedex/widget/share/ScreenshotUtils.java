/*
 * Bitmap helpers for sharing. captureScreenshot copies the activity's decor view from its drawing
 * cache with the status bar cut off, and returns null rather than throwing when this fails.
 * mergeBitmaps scales a second image to the screenshot's width and draws it either below the
 * screenshot or over its bottom.
 */
package com.zenbedex.widget.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import cn.belnorex.logger.LoggerFacade;

/**
 * 截张长图,{@link #mergeBitmaps(Bitmap, Bitmap, boolean)}
 */
public class ScreenshotUtils {

    /**
     * 该方法只关注窗口中可视View，即界面上可以看到的View元素
     *
     * @param activity 截取该activity窗口上的View元素
     */
    public static Bitmap captureScreenshot(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            view.buildDrawingCache();
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            // The top of the visible display frame is the status bar height. A 1080x2340 cache
            // with top 80 is cropped to 1080x2260.
            int statusBarHeight = rect.top;
            view.setDrawingCacheEnabled(true);
            Bitmap bmp = view.getDrawingCache();
            Bitmap screenshot = Bitmap.createBitmap(bmp, 0, statusBarHeight, bmp.getWidth(), bmp.getHeight() - statusBarHeight);
            // The cache is released once the cropped bitmap has been made.
            view.destroyDrawingCache();
            return screenshot;
        } catch (Exception e) {
            // Any exception, such as a null cache, is logged and turns into a null return.
            LoggerFacade.error("fail to create screen shot bitmap, activity = %s, error = %s", activity, e);
        }
        return null;
    }

    /**
     * 合并截图
     *
     * @param target   截图
     * @param source   平台信息
     * @param vertical 竖屏or横屏，决定拼接样式
     * @return 合并后的截图
     */
    public static Bitmap mergeBitmaps(Bitmap target, Bitmap source, boolean vertical) {
        int targetWidth = target.getWidth();
        int sourceWidth = source.getWidth();

        int targetHeight = target.getHeight();
        int sourceHeight = source.getHeight();

        int newSourceHeight = sourceHeight;
        if (sourceWidth != targetWidth) {
            Matrix matrix = new Matrix();
            // Target 1080 wide and source 540x200 gives scale 2.0, so the source becomes 1080x400.
            float scale = 1.0f * targetWidth / sourceWidth;
            matrix.postScale(scale, scale);
            source = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
            // The int cast truncates, so the height can be one pixel short of the exact scaled
            // value.
            newSourceHeight = (int) (sourceHeight * scale);
        }

        Bitmap newBitmap;
        if (vertical) {
            // Vertical: the canvas is tall enough to stack the source below the target.
            newBitmap = Bitmap.createBitmap(targetWidth, targetHeight + newSourceHeight, Bitmap.Config.ARGB_8888);
        } else {
            newBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(target, 0, 0, null);
        // Vertical puts the source directly below the screenshot. Otherwise it covers the
        // screenshot's bottom: target height 1000 and source height 400 give top 600.
        int top = vertical ? targetHeight : targetHeight - newSourceHeight;
        canvas.drawBitmap(source, 0, top, null);
        canvas.save();
        canvas.restore();
        return newBitmap;
    }
}
