package com.prisario.photoeditor.view.collage.template;

/**
 * How one edge of a collage cell is tied to another cell (position): the codes name the edge and
 * the tie. Left: 1 same left, 2 the other's right lies one spacing to the left. Top: 4 same top,
 * 5 the other's bottom lies one spacing above. Right: 7 same right, 8 the other's left lies one
 * spacing to the right. Bottom: 10 same bottom, 11 the other's top lies one spacing below.
 */
public class Relation {

    public static final int SAME_LEFT = 1;
    public static final int LEFT_NEIGHBOUR = 2;
    public static final int SAME_TOP = 4;
    public static final int TOP_NEIGHBOUR = 5;
    public static final int SAME_RIGHT = 7;
    public static final int RIGHT_NEIGHBOUR = 8;
    public static final int SAME_BOTTOM = 10;
    public static final int BOTTOM_NEIGHBOUR = 11;

    private int position;
    private int relation;

    public Relation() {
    }

    public Relation(int position, int relation) {
        this.position = position;
        this.relation = relation;
    }

    public int getPosition() {
        return position;
    }

    public int getRelation() {
        return relation;
    }
}
