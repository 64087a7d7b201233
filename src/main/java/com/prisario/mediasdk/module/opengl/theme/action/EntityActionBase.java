/*
 * Keeps a list of bitmap entities and one render target for a theme action, and finds the entity
 * whose frame range covers a given frame; subclasses supply the create2, onSizeChanged3, draw2 and
 * destroy steps that drive the target.
 */
package com.prisario.mediasdk.module.opengl.theme.action;

import java.util.Collections;
import java.util.List;

import com.prisario.mediasdk.module.entity.BitmapEntity;

/**
 * 封装重复逻辑-entity 查找逻辑
 */
public abstract class EntityActionBase {

    protected List entities;
    protected Object target;

    protected EntityActionBase(BitmapEntity entity,Object target){
        // The entity is wrapped in an immutable one-element list, so nothing can be added to it
        // later.
        this.entities = Collections.singletonList(entity);
        this.target = target;
    }

    protected BitmapEntity findEntity(int frame) {
        for (Object entityPre : entities) {
            BitmapEntity entity = (BitmapEntity) entityPre;
            if (entity.containsFrame(frame)) {
                return entity;
            }
        }
        return null;
    }

    protected EntityActionBase(List entities, Object target) {
        this.entities = entities;
        this.target = target;
    }

    public abstract void destroy();
    public abstract void draw2(int textureId);

    public abstract void onSizeChanged3(int width, int height, int pixelWidth, int pixelHeight, int degree, int textureId);

    public abstract void create2();

}
