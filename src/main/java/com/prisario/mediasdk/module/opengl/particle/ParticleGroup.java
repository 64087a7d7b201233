/*
 * Composite particle element that keeps a list of child elements and passes update, draw, bounds,
 * time, matrix and destroy calls on to each child in the order they were added. This lets a whole
 * tree of elements be driven through one root.
 */
package com.prisario.mediasdk.module.opengl.particle;

import com.prisario.mediasdk.module.playControl.PlayerBinder;
import com.prisario.mediasdk.module.playControl.VideoControl;

import java.util.ArrayList;
import java.util.List;

public class ParticleGroup implements ParticleElement {
    /**
     * Children are visited in the order addChild appended them. Duplicates are kept, so a child
     * added twice gets every call twice.
     */
    private List children = new ArrayList();

    @Override
    public void onPlayControl(int value) {
        // This call is not forwarded to children. The group itself is handed to PlayerBinder with
        // the value.
        PlayerBinder.attach(this, value);
    }

    @Override
    public void update() {
        for (ParticleElement child : (List<ParticleElement>) this.children) {
            child.update();
        }
    }

    public void addChild(ParticleElement child) {
        this.children.add(child);
    }

    @Override
    public void draw() {
        for (ParticleElement child : (List<ParticleElement>) this.children) {
            child.draw();
        }
    }

    @Override
    public void setBounds(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
        for (ParticleElement child : (List<ParticleElement>) this.children) {
            child.setBounds(left, top, width, height, wholeWidth, wholeHeight);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made through it change which children
     * later calls reach.
     */
    public List getChildren() {
        return this.children;
    }

    @Override
    public void setTime(int value) {
        for (ParticleElement child : (List<ParticleElement>) this.children) {
            child.setTime(value);
        }
    }

    @Override
    public void onDestroy() {
        for (VideoControl child : (List<VideoControl>) this.children) {
            child.onDestroy();
        }
    }

    @Override
    public void setMatrix(float[] matrix) {
        for (ParticleElement child : (List<ParticleElement>) this.children) {
            child.setMatrix(matrix);
        }
    }
}
