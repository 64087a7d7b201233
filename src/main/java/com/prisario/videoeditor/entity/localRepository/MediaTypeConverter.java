package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.entity.MediaType;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a {@link MediaType} by its constant name; a name no longer known reads back as null.
 */
public class MediaTypeConverter implements PropertyConverter<MediaType, String> {
    @Override
    public MediaType convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        try {
            return MediaType.valueOf(databaseValue);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(MediaType entityProperty) {
        return entityProperty == null ? null : entityProperty.name();
    }
}
