package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a {@link ThemeEnum} by its constant name; a name no longer known reads back as null.
 */
public class ThemeTypeConverter implements PropertyConverter<ThemeEnum, String> {
    @Override
    public ThemeEnum convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        try {
            return ThemeEnum.valueOf(databaseValue);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(ThemeEnum entityProperty) {
        return entityProperty == null ? null : entityProperty.name();
    }
}
