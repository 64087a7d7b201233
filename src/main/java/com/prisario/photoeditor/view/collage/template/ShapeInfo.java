package com.prisario.photoeditor.view.collage.template;

/**
 * A round shape laid over a collage template (a photo in a circle over the cells): its diameter as a
 * part of the canvas's shorter side, and how each side is placed against the cells (see
 * TemplateLayoutHelper.layoutShapes).
 */
public class ShapeInfo {

    private float size;
    private Relation leftRelation;
    private Relation topRelation;
    private Relation rightRelation;
    private Relation bottomRelation;

    /** Readies the shape for a layout pass: a side with no tie is centred on the canvas (relation 0). */
    public void init() {
        if (leftRelation == null) {
            leftRelation = new Relation();
        }
        if (topRelation == null) {
            topRelation = new Relation();
        }
        if (rightRelation == null) {
            rightRelation = new Relation();
        }
        if (bottomRelation == null) {
            bottomRelation = new Relation();
        }
    }

    public float getSize() {
        return size;
    }

    public Relation getLeftRelation() {
        return leftRelation;
    }

    public Relation getTopRelation() {
        return topRelation;
    }

    public Relation getRightRelation() {
        return rightRelation;
    }

    public Relation getBottomRelation() {
        return bottomRelation;
    }
}
