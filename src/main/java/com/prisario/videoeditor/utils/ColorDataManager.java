package com.prisario.videoeditor.utils;

import android.content.Context;
import android.graphics.Color;

import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.ColorType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.music.video.maker.slideshow.R;

/**
 * The colour palettes of the text tool: plain colours (type 0, color1 transparent) and two-colour
 * gradients (type 1). They are read once from the string arrays text_plain_colors and
 * text_gradient_colors; text styles store positions in these lists.
 */
public final class ColorDataManager {

    private static volatile ColorDataManager instance;

    private final List<ColorEntity> colors;
    private final List<ColorEntity> gradientColors;

    private ColorDataManager(Context context) {
        colors = new ArrayList<>();
        for (String value : context.getResources().getStringArray(R.array.text_plain_colors)) {
            colors.add(new ColorEntity(0, Color.parseColor(value.trim())));
        }
        gradientColors = new ArrayList<>();
        for (String value : context.getResources().getStringArray(R.array.text_gradient_colors)) {
            String[] pair = value.split(",");
            ColorEntity entity = new ColorEntity(1, Color.parseColor(pair[0].trim()));
            entity.setColor1(Color.parseColor(pair[1].trim()));
            gradientColors.add(entity);
        }
    }

    public static ColorDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ColorDataManager.class) {
                if (instance == null) {
                    instance = new ColorDataManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** The palette of the given kind; callers add it to their own lists and read it by position. */
    public List<ColorEntity> getColors(ColorType type) {
        return Collections.unmodifiableList(type == ColorType.GRADIENT_COLOR ? gradientColors : colors);
    }
}
