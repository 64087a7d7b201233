/*
 * Holds four fixed MusicEntity objects in a singleton, all created once when the class loads. Only
 * the fourth is configured, with its local path set to "permissionEntity". All four are also
 * exposed together in one set. Every getter returns the same instance on each call.
 */
package com.prisario.videoeditor.adapter;

import com.prisario.videoeditor.entity.MusicEntity;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class PermissionMusicEntities {
    public static final PermissionMusicEntities INSTANCE = new PermissionMusicEntities();
    private static final MusicEntity firstEntity = new MusicEntity();
    private static final MusicEntity secondEntity = new MusicEntity();
    private static final MusicEntity thirdEntity = new MusicEntity();
    private static final MusicEntity permissionEntity;
    private static final Set allEntities;

    private PermissionMusicEntities() {
    }

    public final MusicEntity getFirstEntity() {
        return firstEntity;
    }

    public final MusicEntity getSecondEntity() {
        return secondEntity;
    }

    public final MusicEntity getThirdEntity() {
        return thirdEntity;
    }

    public final MusicEntity getPermissionEntity() {
        return permissionEntity;
    }

    public final Set getAllEntities() {
        return allEntities;
    }

    static {
        MusicEntity entity = new MusicEntity();
        entity.setLocalPath("permissionEntity");


        permissionEntity = entity;
        // Kotlin's setOf keeps the listed order when iterating: first, second, third, then the
        // permission entity.
        allEntities = SetsKt.setOf(new MusicEntity[]{firstEntity, secondEntity, thirdEntity, entity});
    }
}
