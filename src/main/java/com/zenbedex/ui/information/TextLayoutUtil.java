/*
 * Measures how tall a TextView would draw given text. It builds a StaticLayout from the view's
 * paint, width, alignment, spacing and padding settings and reads the top of the line after the
 * last counted one. The view must already be laid out: a width or height of zero or less returns
 * -1. Some TextView getters are read through reflection, with methods cached by name and a default
 * used when lookup or invocation fails.
 */
package com.zenbedex.ui.information;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 计算textview内容占用的高度只能在控件width和height大于0的情况下使用
 *
 */
public class TextLayoutUtil {

    /**
     * Only found methods are cached; a failed lookup is retried on every call.
     */
    private static Map<String, Method> methodCache = new HashMap<>();

    /**
     * 获取textview内容占用的高度
     */
    public static int getTextHeight(TextView textView, CharSequence source) {
        return getTextHeight(textView, source, textView.getMaxLines());
    }

    /**
     * From M on the builder applies the line cap and break settings; the legacy constructor has no
     * line cap.
     */
    private static StaticLayout createLayout(
            CharSequence source, Layout.Alignment alignment, int textWidth, int maxLine, TextPaint paint, TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return buildStaticLayout(source, alignment, textWidth, maxLine, paint, textView);
        } else {
            return buildLegacyLayout(source, alignment, textWidth, paint, textView);
        }
    }

    /**
     * 获取指定行数的textview内容占用的高度
     */
    public static int getTextHeight(TextView textView, CharSequence source, int lineCount) {
        // Measures with a copy so the view's own paint is never changed; reset only clears the
        // copy.
        TextPaint paint = new TextPaint();
        paint.set(textView.getPaint());
        paint.setTextSize(textView.getTextSize());
        int height = measureTextHeight(textView, source, paint, lineCount);
        paint.reset();
        return height;
    }

    /**
     * 计算给定字符串在给定控件中的高度
     */
    public static int measureTextHeight(TextView textView, CharSequence source, TextPaint
            paint, int lineCount) {
        // 是否单行可滚动
        boolean horizontallyScrolling;
        // isHorizontallyScrollable is public only from Q; older versions use reflection, falling
        // back to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            horizontallyScrolling = textView.isHorizontallyScrollable();
        } else {
            horizontallyScrolling = invokeTextViewMethod(textView, "getHorizontallyScrolling", false);
        }
        int realTextViewWidth;
        int realTextViewHeight;
        // A width of 1048576 pixels keeps a horizontally scrolling view on one line per explicit
        // line break.
        realTextViewWidth = horizontallyScrolling ?
                1048576/*1024 * 1024*/ :
                (textView.getMeasuredWidth() - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight());
        // Height is used only to detect a view that is not laid out; it does not limit the result.
        realTextViewHeight = textView.getHeight() - textView.getCompoundPaddingBottom() - textView.getCompoundPaddingTop();
        if (realTextViewWidth <= 0 || realTextViewHeight <= 0) {
            //width or height <=0 ,maybe the control is not showing
            return -1;
        }
        // Integer.MAX_VALUE keeps every line in the layout; the requested count is applied by the
        // getLineTop index below.
        StaticLayout staticLayout = createLayout(
                source,
                invokeTextViewMethod(textView, "getLayoutAlignment", Layout.Alignment.ALIGN_NORMAL),
                Math.round(realTextViewWidth),
                Integer.MAX_VALUE,
                paint,
                textView
        );
        // getLineTop(n) is the top of line n, i.e. the bottom of line n-1: a 5-line layout with
        // lineCount 3 returns the height of the first three lines, and with -1 or 8 returns the
        // full five-line height.
        return staticLayout.getLineTop(lineCount == -1 ? staticLayout.getLineCount() : Math.min(staticLayout.getLineCount(), lineCount));
    }

    /**
     * Android M及其以上系统，创建StaticLayout
     */
    private static StaticLayout buildStaticLayout(CharSequence source, Layout.Alignment alignment, int textWidth, int lineCount,
                                                  TextPaint paint, TextView textView) {
        // Falls back to first-strong left-to-right when reflection fails.
        TextDirectionHeuristic textDirectionHeuristic = invokeTextViewMethod(textView, "getTextDirectionHeuristic", TextDirectionHeuristics.FIRSTSTRONG_LTR);
        return StaticLayout.Builder.obtain(source, 0, source.length(), paint, textWidth)
                .setAlignment(alignment)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .setBreakStrategy(textView.getBreakStrategy())
                .setHyphenationFrequency(textView.getHyphenationFrequency())
                .setMaxLines(lineCount == -1 ? Integer.MAX_VALUE : lineCount)
                .setTextDirection(textDirectionHeuristic)
                .build();
    }

    /**
     * Android M以下系统，创建StaticLayout
     */
    @SuppressWarnings("deprecation")
    private static StaticLayout buildLegacyLayout(CharSequence source, Layout.Alignment alignment, int textWidth,
                                                  TextPaint paint, TextView textView) {
        float spacingMultiplier = textView.getLineSpacingMultiplier();
        float spacingAddition = textView.getLineSpacingExtra();
        boolean includePad = textView.getIncludeFontPadding();
        // This constructor takes no break strategy, hyphenation or text direction, so those view
        // settings are not applied before M.
        return new StaticLayout(source, paint, textWidth, alignment, spacingMultiplier, spacingAddition, includePad);
    }

    /**
     * 反射调用指定的方法
     */
    private static <T> T invokeTextViewMethod(Object object, String methodName, T defaultValue) {
        // The cast to T is unchecked, so a wrong return type fails only where the caller uses the
        // value; a null result, missing method or failed call yields the default.
        T result = null;
        try {
            Method method = findTextViewMethod(methodName);
            if (method != null) {
                result = (T) method.invoke(object);
            }
        } catch (Exception e) {
            LoggerFacade.error("failed to invoke TextView method : %s () Exception : %s", methodName, e.toString());
        }
        if (null == result) {
            result = defaultValue;
        }
        return result;
    }

    @SuppressLint("PrivateApi")
    private static Method findTextViewMethod(String name) {
        Method method = null;
        try {
            method = methodCache.get(name);
            if (null == method) {
                // getDeclaredMethod searches only TextView itself, not its superclasses, and
                // throws instead of returning null; setAccessible allows non-public methods.
                method = TextView.class.getDeclaredMethod(name);
                if (null != method) {
                    method.setAccessible(true);
                    methodCache.put(name, method);
                }
            }
        } catch (Exception e) {
            LoggerFacade.error("failed to retrieve TextView method : %s () Exception : %s", name, e.toString());
            return null;
        }
        return method;
    }

}
