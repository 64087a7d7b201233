package com.prisario.mediasdk.module.opengl.filter;

/**
 * The blur the opening credit comes in and goes out with: a one-direction Gaussian blur (see
 * {@link BlurFilter}) set up under the names the renderer uses: the radius, the texel spread
 * across (setOffsetX) or down (setOffsetY), whether it is drawn, and the credit's size.
 */
public class CreditEffectFilter extends BlurFilter {

    private boolean enabled;

    protected CreditEffectFilter(int radius) {
        super(radius);
        withFlag(true);
    }

    public static CreditEffectFilter newInstance(int radius) {
        return new CreditEffectFilter(radius);
    }

    public CreditEffectFilter setOffsetX(float offset) {
        this.offsetX = offset;
        return this;
    }

    public CreditEffectFilter setOffsetY(float offset) {
        this.offsetY = offset;
        return this;
    }

    public CreditEffectFilter setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The credit is sourceWidth x sourceHeight (turned by rotation) in a view of viewWidth x viewHeight. */
    public void setSourceSize(int sourceWidth, int sourceHeight, int rotation, int viewWidth, int viewHeight) {
        updateSize(sourceWidth, sourceHeight, rotation, viewWidth, viewHeight);
    }

    @Override
    public void draw() {
        if (enabled) {
            super.draw();
        }
    }
}
