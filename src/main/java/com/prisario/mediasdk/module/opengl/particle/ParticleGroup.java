package com.prisario.mediasdk.module.opengl.particle;

import com.prisario.mediasdk.module.playControl.PlayerBinder;
import com.prisario.mediasdk.module.playControl.VideoControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards each call to its children in the order they were added; an empty group does nothing.
 */
public class ParticleGroup implements ParticleElement {
    private List children = new ArrayList();

    @Override
    public void onPlayControl(int i10) {
        PlayerBinder.attach(this, i10);
    }

    @Override
    public void update() {
        for (ParticleElement next : (List<ParticleElement>) this.children) {
            next.update();
        }
    }

    /**
     * No duplicate check is made, so a child added twice receives each call twice.
     */
    public void addChild(ParticleElement particleElement) {
        this.children.add(particleElement);
    }

    @Override
    public void draw() {
        for (ParticleElement next : (List<ParticleElement>) this.children) {
            next.draw();
        }
    }

    @Override
    public void setBounds(int i10, int i11, int i12, int i13, int i14, int i15) {
        for (ParticleElement next : (List<ParticleElement>) this.children) {
            next.setBounds(i10, i11, i12, i13, i14, i15);
        }
    }

    /**
     * Returns the live list, so changes made through it change what the group forwards to.
     */
    public List getChildren() {
        return this.children;
    }

    @Override
    public void setTime(int i10) {
        for (ParticleElement next : (List<ParticleElement>) this.children) {
            next.setTime(i10);
        }
    }

    @Override
    public void onDestroy() {
        for (VideoControl next : (List<VideoControl>) this.children) {
            next.onDestroy();
        }
    }

    @Override
    public void setMatrix(float[] fArr) {
        for (ParticleElement next : (List<ParticleElement>) this.children) {
            next.setMatrix(fArr);
        }
    }
}
