/*
 * Glide setup that logs its creation, sets Glide's log level and, on devices flagged as
 * low-memory, shrinks Glide's memory cache.
 */
package com.prisario.videoeditor.model;

import android.content.Context;

import androidx.annotation.Keep;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

import device.DeviceInfo;

import app.util2.Logger;

@Keep
public class MyAppGlideModule extends AppGlideModule {

    public MyAppGlideModule() {
        Logger.log("MyAppGlideModule", "init");
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        int logLevel = 3;
        builder.setLogLevel(logLevel);
        // Shrink the memory cache on devices where the flag is set
        if (DeviceInfo.INSTANCE.isLowMemory()) {
            // 0.2 applies normally and 0.16 when the system reports a low-RAM device; both are
            // fractions of the app's memory class.
            builder.setMemorySizeCalculator(new MemorySizeCalculator.Builder(context).setMaxSizeMultiplier(0.2f).setLowMemoryMaxSizeMultiplier(0.16f).build());
        }
    }
}
