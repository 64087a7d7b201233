package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.opengl.transition.TransitionGroup;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a {@link TransitionGroup} by its constant name; a name no longer known reads back as null.
 */
public class TransitionSeriesConverter implements PropertyConverter<TransitionGroup, String> {
    @Override
    public TransitionGroup convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        try {
            return TransitionGroup.valueOf(databaseValue);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(TransitionGroup entityProperty) {
        return entityProperty == null ? null : entityProperty.name();
    }
}
