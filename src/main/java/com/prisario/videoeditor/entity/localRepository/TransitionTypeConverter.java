package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a {@link TransitionType} by its constant name; a name no longer known reads back as null.
 */
public class TransitionTypeConverter implements PropertyConverter<TransitionType, String> {
    @Override
    public TransitionType convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        try {
            return TransitionType.valueOf(databaseValue);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(TransitionType entityProperty) {
        return entityProperty == null ? null : entityProperty.name();
    }
}
