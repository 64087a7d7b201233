package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a {@link MagicFilterType} by its constant name; a name no longer known reads back as null.
 */
public class MagicFilterTypeConverter implements PropertyConverter<MagicFilterType, String> {
    @Override
    public MagicFilterType convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        try {
            return MagicFilterType.valueOf(databaseValue);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(MagicFilterType entityProperty) {
        return entityProperty == null ? null : entityProperty.name();
    }
}
