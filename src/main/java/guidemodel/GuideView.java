package guidemodel;

/** A guide tip layout placed relative to its highlight (see GuideTip). */
public class GuideView extends GuideTip {
    public GuideView(int layoutRes, int gravity, int offset) {
        super(layoutRes, gravity, offset);
    }
}
