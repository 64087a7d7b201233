/*
 * Reports screen dimensions in pixels and the status bar height. Width and height come from the
 * default display's metrics, while getScreenSize uses the current window bounds from API 30 on.
 * The status bar height is looked up once through reflection on a platform resource, falls back to
 * 25 dp, and is cached in a static field.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.lang.reflect.Field;

public abstract class ScreenUtils {

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int[] getScreenSize(Context context) {
        // 获取窗口管理器
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 兼容处理：R (API 30) 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Uses the current window's bounds and returns them as {width, height}.
            final WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
            // 获取当前窗口的边界
            final Rect bounds = windowMetrics.getBounds();

            return new int[]{
                    bounds.width(),
                    bounds.height()
            };
        } else {
            // 兼容处理：Android 11 (API 30) 以下
            DisplayMetrics dm = new DisplayMetrics();
            // Pre-API-30 path through the default display metrics, keeping the same
            // width-then-height order.
            wm.getDefaultDisplay().getMetrics(dm);

            return new int[]{
                    dm.widthPixels,
                    dm.heightPixels
            };
        }
    }

    private static int statusBarHeight;

    public static int getStatusBarHeight(Context context) {
        // Zero means not yet computed. After the first call the cached value is returned,
        // whichever context later callers pass.
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        try {
            // Reads the id of the internal status_bar_height dimension by reflection. Any failure
            // is printed and falls through to the fallback below.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (statusBarHeight <= 0) {
            // Fallback for a missing or non-positive height, about 75 px at density 3.0.
            statusBarHeight = DensityUtils.dpToPx(context, 25.0F);
        }
        return statusBarHeight;
    }


}
