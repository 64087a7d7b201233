package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a {@link GlobalParticles} by its constant name; a name no longer known reads back as null.
 */
public class GlobalParticleConverter implements PropertyConverter<GlobalParticles, String> {
    @Override
    public GlobalParticles convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        try {
            return GlobalParticles.valueOf(databaseValue);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(GlobalParticles entityProperty) {
        return entityProperty == null ? null : entityProperty.name();
    }
}
