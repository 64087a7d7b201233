/*
 * Lazily builds two Fresco image settings: a Drawee controller builder that autoplays animations
 * and keeps the last image when a load fails, and decode options that allow animated images. Each
 * one is created on the first call to its getter through a Kotlin Lazy, and that same object is
 * then returned on every later call to that holder.
 */
package com.prisario.videoeditor.adapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ConfigHolder {

    private final Lazy primaryConfig;

    private final Lazy secondaryConfig;

    public ConfigHolder() {
        // Kotlin's default lazy is synchronized, so concurrent first calls still create only one
        // builder.
        this.primaryConfig = LazyKt.lazy(() -> {
            return createPrimaryConfig();
        });
        this.secondaryConfig = LazyKt.lazy(() -> {
            return createSecondaryConfig();
        });
    }

    private static final PipelineDraweeControllerBuilder createPrimaryConfig() {
        return Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setRetainImageOnFailure(true);
    }

    private static final ImageDecodeOptions createSecondaryConfig() {
        return ImageDecodeOptions.newBuilder()
                .setForceStaticImage(false)
                .build();
    }


    /**
     * The builder is shared, so a setting changed on it by one caller is seen by every later
     * caller.
     */
    public final PipelineDraweeControllerBuilder getPrimaryConfig() {
        return (PipelineDraweeControllerBuilder)this.primaryConfig.getValue();
    }

    public final ImageDecodeOptions getSecondaryConfig() {
        return (ImageDecodeOptions)this.secondaryConfig.getValue();
    }
}
