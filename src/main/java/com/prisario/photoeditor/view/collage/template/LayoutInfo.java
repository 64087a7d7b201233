package com.prisario.photoeditor.view.collage.template;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of a collage template: its edges as fractions of the canvas (0..1), its type (0 a free
 * rectangle; other types keep their own aspect), the chain each edge belongs to (how many cells
 * share the span along that edge, and this cell's index in it; 0 = no chain), and the ties of each
 * edge to other cells.
 */
public class LayoutInfo {

    private float left;
    private float top;
    private float right;
    private float bottom;
    private int type;
    private int leftChainLength;
    private int leftChainPosition;
    private int topChainLength;
    private int topChainPosition;
    private int rightChainLength;
    private int rightChainPosition;
    private int bottomChainLength;
    private int bottomChainPosition;
    private List<Relation> leftRelations = new ArrayList<>();
    private List<Relation> topRelations = new ArrayList<>();
    private List<Relation> rightRelations = new ArrayList<>();
    private List<Relation> bottomRelations = new ArrayList<>();

    public LayoutInfo() {
    }

    public LayoutInfo(float left, float top, float right, float bottom, int type) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.type = type;
    }

    /** Readies the cell for a layout pass: edges with no ties get empty lists (a catalogue may leave them out). */
    public void init() {
        if (leftRelations == null) {
            leftRelations = new ArrayList<>();
        }
        if (topRelations == null) {
            topRelations = new ArrayList<>();
        }
        if (rightRelations == null) {
            rightRelations = new ArrayList<>();
        }
        if (bottomRelations == null) {
            bottomRelations = new ArrayList<>();
        }
    }

    /** Sets the chain along the horizontal edges' span (left and right edges). */
    public void setHorizontalChain(int length, int position) {
        leftChainLength = rightChainLength = length;
        leftChainPosition = rightChainPosition = position;
    }

    /** Sets the chain along the vertical span (top and bottom edges). */
    public void setVerticalChain(int length, int position) {
        topChainLength = bottomChainLength = length;
        topChainPosition = bottomChainPosition = position;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public int getType() {
        return type;
    }

    public int getLeftChainLength() {
        return leftChainLength;
    }

    public int getLeftChainPosition() {
        return leftChainPosition;
    }

    public int getTopChainLength() {
        return topChainLength;
    }

    public int getTopChainPosition() {
        return topChainPosition;
    }

    public int getRightChainLength() {
        return rightChainLength;
    }

    public int getRightChainPosition() {
        return rightChainPosition;
    }

    public int getBottomChainLength() {
        return bottomChainLength;
    }

    public int getBottomChainPosition() {
        return bottomChainPosition;
    }

    public List<Relation> getLeftRelations() {
        return leftRelations;
    }

    public List<Relation> getTopRelations() {
        return topRelations;
    }

    public List<Relation> getRightRelations() {
        return rightRelations;
    }

    public List<Relation> getBottomRelations() {
        return bottomRelations;
    }
}
