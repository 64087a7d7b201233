package com.prisario.videoeditor.entity.localRepository;

import com.prisario.mediasdk.module.entity.WaterMarkType;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a {@link WaterMarkType} as its ordinal; an ordinal out of range reads back as null.
 */
public class WaterMarkTypeConverter implements PropertyConverter<WaterMarkType, Integer> {
    @Override
    public WaterMarkType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        WaterMarkType[] values = WaterMarkType.values();
        return databaseValue >= 0 && databaseValue < values.length ? values[databaseValue] : null;
    }

    @Override
    public Integer convertToDatabaseValue(WaterMarkType entityProperty) {
        return entityProperty == null ? null : entityProperty.ordinal();
    }
}
