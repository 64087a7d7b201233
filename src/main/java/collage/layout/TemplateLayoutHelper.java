/*
 * Places collage cells and decorative shapes on a canvas from a Template, and lets the user drag
 * cell edges while keeping a minimum size. layoutCells turns each LayoutInfo's fractional bounds
 * into pixels and aspect-fits cells whose type is not in the fixed list. It then applies chain
 * spacing and relation offsets, in that order. Each resize method clamps a drag delta against the
 * dragged cell and its related neighbours, then passes the result to the matching move method. The
 * move method shifts the edge, realigns the listed neighbours and calls update on every cell.
 * Cells and the template's layout entries are matched by index, so the two lists must line up.
 */
package collage.layout;

import android.content.Context;
import android.graphics.RectF;

import aspect.LayoutAspectRatio;

import com.prisario.photoeditor.view.collage.template.LayoutInfo;
import com.prisario.photoeditor.view.collage.template.Relation;
import com.prisario.photoeditor.view.collage.template.ShapeInfo;
import com.prisario.photoeditor.view.collage.template.Template;

import item.CollageCell;
import item.CollageShape;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Utility methods for laying out template cells and shapes.
 */
public abstract class TemplateLayoutHelper {

    // Cell types that are laid out without aspect-ratio fitting.
    private static final List fixedTypes = Arrays.asList(
            0, -2, -3, -4, -5, -6, -7, -8, -9, -10, -11, -12, -13, -22, -23, -24, -25, -26, -27, -28, -29, -30, -31, -32,
            -33, -34, -35, -36, -37, -38, -39, -40, -41, -42, -43, -44, -45, -46, -47, -48, -49, -50, -51, -52, -53, -54,
            -55, -56, -57, -58, -59, -60, -61, -62, -63, -64, -65, -66, -67, -68, -69, -70);

    /**
     * Shifts every cell edge by a multiple of spacing taken from chainWeight. It adds to the
     * current rect, so calling it twice doubles the effect, which is why layoutCells resets each
     * rect first. It loops over cells, so the layout list needs at least as many entries.
     */
    public static void applyChainSpacing(Template template, List cells, float spacing) {
        List layoutInfos = template.getLayoutInfo();
        for (int i = 0; i < cells.size(); i++) {
            LayoutInfo layoutInfo = (LayoutInfo) layoutInfos.get(i);
            RectF cellRect = ((CollageCell) cells.get(i)).getRect();
            // Left and top pass false and right and bottom pass true. For chain length 0 the
            // weights are +1 and -1, so every edge moves inward by one spacing.
            cellRect.left += chainWeight(layoutInfo.getLeftChainLength(), layoutInfo.getLeftChainPosition(), false) * spacing;
            cellRect.top += chainWeight(layoutInfo.getTopChainLength(), layoutInfo.getTopChainPosition(), false) * spacing;
            cellRect.right += chainWeight(layoutInfo.getRightChainLength(), layoutInfo.getRightChainPosition(), true) * spacing;
            cellRect.bottom += chainWeight(layoutInfo.getBottomChainLength(), layoutInfo.getBottomChainPosition(), true) * spacing;
        }
    }

    /**
     * Moves an edge by a fraction of relationSpacing when its relation list holds the code that
     * the move methods treat as a neighbour across the gap: 2 for left, 5 for top, 8 for right, 11
     * for bottom. The break applies the offset at most once per edge. Right and bottom are
     * subtracted, so all four offsets pull inward. For example, chain length 4 at index 1 gives
     * 1/4 on the left and (4-1-1)/4 = 1/2 on the right.
     */
    public static void applyRelationOffsets(Template template, List cells, float relationSpacing) {
        List layoutInfos = template.getLayoutInfo();
        for (int i = 0; i < layoutInfos.size(); i++) {
            LayoutInfo layoutInfo = (LayoutInfo) layoutInfos.get(i);
            RectF cellRect = ((CollageCell) cells.get(i)).getRect();
            List leftRelations = layoutInfo.getLeftRelations();
            List topRelations = layoutInfo.getTopRelations();
            List rightRelations = layoutInfo.getRightRelations();
            List bottomRelations = layoutInfo.getBottomRelations();
            Iterator leftIterator = leftRelations.iterator();
            while (leftIterator.hasNext()) {
                if (((Relation) leftIterator.next()).getRelation() == 2) {
                    cellRect.left += chainPositionRatio(layoutInfo.getLeftChainLength(), layoutInfo.getLeftChainPosition(), false) * relationSpacing;
                    break;
                }
            }
            Iterator topIterator = topRelations.iterator();
            while (topIterator.hasNext()) {
                if (((Relation) topIterator.next()).getRelation() == 5) {
                    cellRect.top += chainPositionRatio(layoutInfo.getTopChainLength(), layoutInfo.getTopChainPosition(), false) * relationSpacing;
                    break;
                }
            }
            Iterator rightIterator = rightRelations.iterator();
            while (rightIterator.hasNext()) {
                if (((Relation) rightIterator.next()).getRelation() == 8) {
                    cellRect.right -= chainPositionRatio(layoutInfo.getRightChainLength(), layoutInfo.getRightChainPosition(), true) * relationSpacing;
                    break;
                }
            }
            Iterator bottomIterator = bottomRelations.iterator();
            while (bottomIterator.hasNext()) {
                if (((Relation) bottomIterator.next()).getRelation() == 11) {
                    cellRect.bottom -= chainPositionRatio(layoutInfo.getBottomChainLength(), layoutInfo.getBottomChainPosition(), true) * relationSpacing;
                    break;
                }
            }
        }
    }

    /**
     * Shifts this cell's bottom by delta, then sets each related cell from the new value. Code 10
     * gives a neighbour the same bottom, and code 11 puts a neighbour's top one spacing below it.
     * Only cells listed in this cell's bottom relations move, with no further propagation. There
     * is no clamping here; resizeBottomEdge does that.
     */
    public static void moveBottomEdge(Template template, List cells, float spacing, int cellIndex, float delta) {
        LayoutInfo layoutInfo = template.getLayoutInfo().get(cellIndex);
        RectF cellRect = ((CollageCell) cells.get(cellIndex)).getRect();
        List relations = layoutInfo.getBottomRelations();
        cellRect.bottom += delta;
        Iterator iterator = relations.iterator();
        while (iterator.hasNext()) {
            Relation relation = (Relation) iterator.next();
            if (relation.getRelation() == 10) {
                ((CollageCell) cells.get(relation.getPosition())).getRect().bottom = cellRect.bottom;
            } else if (relation.getRelation() == 11) {
                ((CollageCell) cells.get(relation.getPosition())).getRect().top = spacing + cellRect.bottom;
            }
        }
        // Every cell's update is called, not only the cells that moved.
        Iterator cellIterator = cells.iterator();
        while (cellIterator.hasNext()) {
            ((CollageCell) cellIterator.next()).update();
        }
    }

    /**
     * Clamps a drag of the bottom edge so that neither this cell nor a checked neighbour drops
     * below minSize. It then applies the drag through moveBottomEdge, with baseSpacing as the gap.
     */
    public static void resizeBottomEdge(Template template, List cells, float canvasHeight, float baseSpacing, int cellIndex, float delta) {
        // Smallest size a cell may be resized to.
        int minSize = (int) ((canvasHeight - baseSpacing) / (cells.size() * densityFactor(cells.size())) + 40.0f);
        LayoutInfo layoutInfo = template.getLayoutInfo().get(cellIndex);
        RectF cellRect = ((CollageCell) cells.get(cellIndex)).getRect();
        List relations = layoutInfo.getBottomRelations();
        // A downward drag grows this cell, so delta is clamped to keep its height at least
        // minSize. Only the check truncates delta to int; the clamp uses the float heights. For
        // example, height 1000, spacing 20 and 8 cells give minSize 980 / (8 * 1.5) + 40 = 121.
        if (cellRect.height() + ((int) delta) < minSize) {
            // If the height is already under minSize, this gives a positive delta. For example,
            // height 100 and minSize 121 give +21, which grows the cell back to the minimum.
            delta = -(cellRect.height() - minSize);
        }
        Iterator iterator = relations.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            // Code 10 neighbours share the bottom edge, so their height changes by +delta like
            // this cell's. Code 11 neighbours sit below the gap and change by -delta. The first
            // neighbour that needs clamping ends the loop, so later relations are not rechecked
            // against the new delta.
            Relation relation = (Relation) iterator.next();
            if (relation.getRelation() == 10) {
                RectF relationRect = ((CollageCell) cells.get(relation.getPosition())).getRect();
                if (relationRect.height() + ((int) delta) < minSize) {
                    delta = -(relationRect.height() - minSize);
                    break;
                }
            }
            if (relation.getRelation() == 11) {
                RectF relationRect = ((CollageCell) cells.get(relation.getPosition())).getRect();
                if (relationRect.height() - ((int) delta) < minSize) {
                    delta = relationRect.height() - minSize;
                    break;
                }
            }
        }
        // A delta of exactly zero moves nothing, so the move and the update pass are skipped.
        if (delta != 0.0f) {
            moveBottomEdge(template, cells, baseSpacing, cellIndex, delta);
        }
    }

    /**
     * Mirrors resizeBottomEdge for the left edge, where a positive delta moves the edge right and
     * narrows the cell; minSize comes from canvasWidth. For example, width 1080, spacing 40 and 12
     * cells give 1040 / (12 * 1.3333334) + 40 = 105.
     */
    public static void resizeLeftEdge(Template template, List cells, float canvasWidth, float baseSpacing, int cellIndex, float delta) {
        int minSize = (int) ((canvasWidth - baseSpacing) / (cells.size() * densityFactor(cells.size())) + 40.0f);
        LayoutInfo layoutInfo = template.getLayoutInfo().get(cellIndex);
        RectF cellRect = ((CollageCell) cells.get(cellIndex)).getRect();
        List relations = layoutInfo.getLeftRelations();
        // Moving the left edge right by delta narrows this cell by delta, so the largest allowed
        // delta is width - minSize.
        if (cellRect.width() - ((int) delta) < minSize) {
            delta = cellRect.width() - minSize;
        }
        Iterator iterator = relations.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Relation relation = (Relation) iterator.next();
            // Code 1 neighbours share the left edge and narrow along with this cell. Code 2
            // neighbours end one spacing to the left and widen, so only a negative delta can
            // shrink them.
            if (relation.getRelation() == 1) {
                RectF relationRect = ((CollageCell) cells.get(relation.getPosition())).getRect();
                if (relationRect.width() - ((int) delta) < minSize) {
                    delta = relationRect.width() - minSize;
                    break;
                }
            }
            if (relation.getRelation() == 2) {
                RectF relationRect = ((CollageCell) cells.get(relation.getPosition())).getRect();
                if (relationRect.width() + ((int) delta) < minSize) {
                    delta = -(relationRect.width() - minSize);
                    break;
                }
            }
        }
        if (delta != 0.0f) {
            moveLeftEdge(template, cells, baseSpacing, cellIndex, delta);
        }
    }

    /**
     * Right-edge counterpart: a positive delta moves the edge right and widens the cell, so the
     * cell itself limits only leftward drags. Code 7 neighbours share the right edge, while code 8
     * neighbours start one spacing to the right and narrow as the edge moves right.
     */
    public static void resizeRightEdge(Template template, List cells, float canvasWidth, float baseSpacing, int cellIndex, float delta) {
        int minSize = (int) ((canvasWidth - baseSpacing) / (cells.size() * densityFactor(cells.size())) + 40.0f);
        LayoutInfo layoutInfo = template.getLayoutInfo().get(cellIndex);
        RectF cellRect = ((CollageCell) cells.get(cellIndex)).getRect();
        List relations = layoutInfo.getRightRelations();
        if (cellRect.width() + ((int) delta) < minSize) {
            delta = -(cellRect.width() - minSize);
        }
        Iterator iterator = relations.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Relation relation = (Relation) iterator.next();
            if (relation.getRelation() == 7) {
                RectF relationRect = ((CollageCell) cells.get(relation.getPosition())).getRect();
                if (relationRect.width() + ((int) delta) < minSize) {
                    delta = -(relationRect.width() - minSize);
                    break;
                }
            }
            if (relation.getRelation() == 8) {
                RectF relationRect = ((CollageCell) cells.get(relation.getPosition())).getRect();
                if (relationRect.width() - ((int) delta) < minSize) {
                    delta = relationRect.width() - minSize;
                    break;
                }
            }
        }
        if (delta != 0.0f) {
            moveRightEdge(template, cells, baseSpacing, cellIndex, delta);
        }
    }

    /**
     * Top-edge counterpart: a positive delta moves the edge down, shortening this cell and the
     * code 4 neighbours that share its top. Code 5 neighbours, which end one spacing above, grow
     * instead.
     */
    public static void resizeTopEdge(Template template, List cells, float canvasHeight, float baseSpacing, int cellIndex, float delta) {
        int minSize = (int) ((canvasHeight - baseSpacing) / (cells.size() * densityFactor(cells.size())) + 40.0f);
        LayoutInfo layoutInfo = template.getLayoutInfo().get(cellIndex);
        RectF cellRect = ((CollageCell) cells.get(cellIndex)).getRect();
        List relations = layoutInfo.getTopRelations();
        if (cellRect.height() - ((int) delta) < minSize) {
            delta = cellRect.height() - minSize;
        }
        Iterator iterator = relations.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Relation relation = (Relation) iterator.next();
            if (relation.getRelation() == 4) {
                RectF relationRect = ((CollageCell) cells.get(relation.getPosition())).getRect();
                if (relationRect.height() - ((int) delta) < minSize) {
                    delta = relationRect.height() - minSize;
                    break;
                }
            }
            if (relation.getRelation() == 5) {
                RectF relationRect = ((CollageCell) cells.get(relation.getPosition())).getRect();
                if (relationRect.height() + ((int) delta) < minSize) {
                    delta = -(relationRect.height() - minSize);
                    break;
                }
            }
        }
        if (delta != 0.0f) {
            moveTopEdge(template, cells, baseSpacing, cellIndex, delta);
        }
    }

    /**
     * Returns the signed multiple of spacing added to one edge. With no chain it insets by one
     * spacing. In a chain the factor falls linearly: length 3 gives left/top weights 1, 1/3 and
     * -1/3 for indices 0, 1 and 2, and right/bottom weights 1/3, -1/3 and -1. The float multiply
     * runs before the divide, so no integer truncation occurs.
     */
    private static float chainWeight(int chainLength, int chainIndex, boolean isLowerEdge) {
        if (chainLength == 0) {
            return isLowerEdge ? -1.0f : 1.0f;
        }
        return 1.0f - 2.0f * (isLowerEdge ? chainIndex + 1 : chainIndex) / chainLength;
    }

    /**
     * For left/top this is the share of the chain before the index (index / length). For
     * right/bottom it is the count after the index over length; for example, length 3 and index 0
     * give 0 and 2/3.
     */
    public static float chainPositionRatio(int chainLength, int chainIndex, boolean isLowerEdge) {
        return (float) (isLowerEdge ? chainLength - chainIndex - 1 : chainIndex) / chainLength;
    }

    /**
     * Scales the divisor in the resize methods' minimum size: 1.5 below 10 cells, 4/3 for 10 to 15
     * cells, and 1.25 from 16 up.
     */
    private static float densityFactor(int cellCount) {
        if (cellCount < 10) {
            return 1.5f;
        }
        if (cellCount < 16) {
            return 1.3333334f;
        }
        return 1.25f;
    }

    /**
     * Rebuilds every cell rect from the template's fractional bounds scaled by width and height.
     * It can therefore be called again without spacing piling up.
     */
    public static void layoutCells(Context context, Template template, List cells, int width, int height,
                                   float cellSpacing, float relationSpacing) {
        List layoutInfos = template.getLayoutInfo();
        // Loops over the layout entries and reads cells at the same index, so cells must have at
        // least as many entries.
        for (int i = 0; i < layoutInfos.size(); i++) {
            LayoutInfo layoutInfo = (LayoutInfo) layoutInfos.get(i);
            RectF cellRect = ((CollageCell) cells.get(i)).getRect();
            float left = layoutInfo.getLeft() * width;
            float top = layoutInfo.getTop() * height;
            float right = layoutInfo.getRight() * width;
            float bottom = layoutInfo.getBottom() * height;
            // Aspect-fitted cells shrink to the ratio LayoutAspectRatio returns for their type and
            // stay centred. If that ratio is wider than the box, height is trimmed; otherwise
            // width is trimmed. For example, a 400x400 box with ratio 2 loses 100 at top and at
            // bottom, leaving 400x200.
            if (needsAspectFit(layoutInfo)) {
                float rectWidth = right - left;
                float rectHeight = bottom - top;
                float aspect = LayoutAspectRatio.getAspectRatio(context, layoutInfo.getType());
                if (aspect > rectWidth / rectHeight) {
                    float trim = (rectHeight - rectWidth / aspect) / 2.0f;
                    top += trim;
                    bottom -= trim;
                } else {
                    float trim = (rectWidth - rectHeight * aspect) / 2.0f;
                    left += trim;
                    right -= trim;
                }
            }
            cellRect.set(left, top, right, bottom);
        }
        // Both passes add to the rects just set, so they run only after every cell has its base
        // bounds.
        applyChainSpacing(template, cells, cellSpacing);
        applyRelationOffsets(template, cells, relationSpacing);
    }

    /**
     * Templates without shape info are skipped. Each edge of a shape's box comes from its own
     * relation, so the box is 2 * radius across only when the related cells agree. The box is then
     * inset by half the stroke.
     */
    public static void layoutShapes(Template template, List cells, List shapes, int width, int height,
                                    float strokeWidth, float spacing) {
        if (template.getShapeInfo() == null) {
            return;
        }
        List shapeInfos = template.getShapeInfo();
        for (int i = 0; i < shapeInfos.size(); i++) {
            ShapeInfo shapeInfo = (ShapeInfo) shapeInfos.get(i);
            CollageShape collageShape = (CollageShape) shapes.get(i);
            RectF shapeRect = collageShape.getRect();
            Relation leftRelation = shapeInfo.getLeftRelation();
            Relation topRelation = shapeInfo.getTopRelation();
            Relation rightRelation = shapeInfo.getRightRelation();
            Relation bottomRelation = shapeInfo.getBottomRelation();
            // For example, a 1080x1920 canvas and size 0.1 give radius 54.
            float radius = Math.min(width, height) * shapeInfo.getSize() / 2.0f;
            float left;
            float rightEdge;
            // Code 2 centres the shape on the gap right of a cell: a cell right of 500, spacing 20
            // and radius 50 give left 460. Code 1 centres it on the cell, and any other code
            // centres it on the canvas.
            if (leftRelation.getRelation() == 2) {
                left = ((CollageCell) cells.get(leftRelation.getPosition())).getRect().right + spacing / 2.0f - radius;
            } else if (leftRelation.getRelation() == 1) {
                left = ((CollageCell) cells.get(leftRelation.getPosition())).getRect().centerX() - radius;
            } else {
                left = (width / 2.0f) - radius;
            }
            float top;
            if (topRelation.getRelation() == 5) {
                top = ((CollageCell) cells.get(topRelation.getPosition())).getRect().bottom + spacing / 2.0f - radius;
            } else if (topRelation.getRelation() == 4) {
                top = ((CollageCell) cells.get(topRelation.getPosition())).getRect().centerY() - radius;
            } else {
                top = (height / 2.0f) - radius;
            }
            // Right and bottom add radius to the matching anchors. With code 8 on a neighbour
            // whose left is 520, the right edge lands at 560, making the box 100 wide around 510.
            if (rightRelation.getRelation() == 8) {
                rightEdge = ((CollageCell) cells.get(rightRelation.getPosition())).getRect().left - spacing / 2.0f + radius;
            } else if (rightRelation.getRelation() == 7) {
                rightEdge = ((CollageCell) cells.get(rightRelation.getPosition())).getRect().centerX() + radius;
            } else {
                rightEdge = (width / 2.0f) + radius;
            }
            float bottomEdge;
            if (bottomRelation.getRelation() == 11) {
                bottomEdge = ((CollageCell) cells.get(bottomRelation.getPosition())).getRect().top - spacing / 2.0f + radius;
            } else if (bottomRelation.getRelation() == 10) {
                bottomEdge = ((CollageCell) cells.get(bottomRelation.getPosition())).getRect().centerY() + radius;
            } else {
                bottomEdge = (height / 2.0f) + radius;
            }
            shapeRect.set(left, top, rightEdge, bottomEdge);
            // Insetting by half the stroke keeps a stroke centred on the rect's outline within the
            // computed box.
            float halfStroke = strokeWidth / 2.0f;
            shapeRect.inset(halfStroke, halfStroke);
            collageShape.update();
            collageShape.setSpacing(spacing);
        }
    }

    /**
     * Returns true as soon as any layout entry has type 0, and false for an empty list.
     */
    public static boolean hasFlexibleCell(Template template) {
        List layoutInfos = template.getLayoutInfo();
        for (int i = 0; i < layoutInfos.size(); i++) {
            if (((LayoutInfo) layoutInfos.get(i)).getType() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only types 0, -2 and -3 count here; all three are in the fixed list, so none of them is
     * aspect-fitted.
     */
    public static boolean isFlexibleType(LayoutInfo layoutInfo) {
        int type = layoutInfo.getType();
        return type == 0 || type == -2 || type == -3;
    }

    /**
     * Requires the template's adjust flag and every entry to be flexible. With the flag set and no
     * entries, it returns true.
     */
    public static boolean isFullyAdjustable(Template template) {
        if (!template.isCanAdjust()) {
            return false;
        }
        List layoutInfos = template.getLayoutInfo();
        for (int i = 0; i < layoutInfos.size(); i++) {
            if (!isFlexibleType((LayoutInfo) layoutInfos.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if any side of any entry has a chain length above zero.
     */
    public static boolean hasChains(Template template) {
        List<LayoutInfo> layoutInfos = template.getLayoutInfo();
        for (LayoutInfo layoutInfo : layoutInfos) {
            if (layoutInfo.getLeftChainLength() > 0 || layoutInfo.getRightChainLength() > 0
                    || layoutInfo.getTopChainLength() > 0 || layoutInfo.getBottomChainLength() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fixed list holds Integer values, and contains autoboxes the int type, so matching is by
     * value. Any type not in the list, such as -1, -14 to -21 or any positive value, gets
     * aspect-fitted in layoutCells.
     */
    public static boolean needsAspectFit(LayoutInfo layoutInfo) {
        int type = layoutInfo.getType();
        return !fixedTypes.contains(type);
    }

    /**
     * Left-edge counterpart of moveBottomEdge: code 1 neighbours get the same left, and code 2
     * neighbours get their right one spacing to the left of it.
     */
    public static void moveLeftEdge(Template template, List cells, float spacing, int cellIndex, float delta) {
        LayoutInfo layoutInfo = template.getLayoutInfo().get(cellIndex);
        RectF cellRect = ((CollageCell) cells.get(cellIndex)).getRect();
        List relations = layoutInfo.getLeftRelations();
        cellRect.left += delta;
        Iterator iterator = relations.iterator();
        while (iterator.hasNext()) {
            Relation relation = (Relation) iterator.next();
            if (relation.getRelation() == 1) {
                ((CollageCell) cells.get(relation.getPosition())).getRect().left = cellRect.left;
            } else if (relation.getRelation() == 2) {
                ((CollageCell) cells.get(relation.getPosition())).getRect().right = cellRect.left - spacing;
            }
        }
        Iterator cellIterator = cells.iterator();
        while (cellIterator.hasNext()) {
            ((CollageCell) cellIterator.next()).update();
        }
    }

    /**
     * For the right edge, code 7 neighbours take the new right, and code 8 neighbours start one
     * spacing to the right of it.
     */
    public static void moveRightEdge(Template template, List cells, float spacing, int cellIndex, float delta) {
        LayoutInfo layoutInfo = template.getLayoutInfo().get(cellIndex);
        RectF cellRect = ((CollageCell) cells.get(cellIndex)).getRect();
        List relations = layoutInfo.getRightRelations();
        cellRect.right += delta;
        Iterator iterator = relations.iterator();
        while (iterator.hasNext()) {
            Relation relation = (Relation) iterator.next();
            if (relation.getRelation() == 7) {
                ((CollageCell) cells.get(relation.getPosition())).getRect().right = cellRect.right;
            } else if (relation.getRelation() == 8) {
                ((CollageCell) cells.get(relation.getPosition())).getRect().left = cellRect.right + spacing;
            }
        }
        Iterator cellIterator = cells.iterator();
        while (cellIterator.hasNext()) {
            ((CollageCell) cellIterator.next()).update();
        }
    }

    /**
     * For the top edge, code 4 neighbours take the new top, and code 5 neighbours end one spacing
     * above it.
     */
    public static void moveTopEdge(Template template, List cells, float spacing, int cellIndex, float delta) {
        LayoutInfo layoutInfo = template.getLayoutInfo().get(cellIndex);
        RectF cellRect = ((CollageCell) cells.get(cellIndex)).getRect();
        List relations = layoutInfo.getTopRelations();
        cellRect.top += delta;
        Iterator iterator = relations.iterator();
        while (iterator.hasNext()) {
            Relation relation = (Relation) iterator.next();
            if (relation.getRelation() == 4) {
                ((CollageCell) cells.get(relation.getPosition())).getRect().top = cellRect.top;
            } else if (relation.getRelation() == 5) {
                ((CollageCell) cells.get(relation.getPosition())).getRect().bottom = cellRect.top - spacing;
            }
        }
        Iterator cellIterator = cells.iterator();
        while (cellIterator.hasNext()) {
            ((CollageCell) cellIterator.next()).update();
        }
    }
}
