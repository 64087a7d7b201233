package guidelayout;

import guidemodel.GuideTip;

/** A guide tip layout placed relative to its highlight (see GuideTip). */
public class RelativeGuide extends GuideTip {
    public RelativeGuide(int layoutRes, int gravity, int offset) {
        super(layoutRes, gravity, offset);
    }
}
