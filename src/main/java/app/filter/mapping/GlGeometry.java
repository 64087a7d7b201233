/*
 * Holds shared vertex and texture-coordinate tables for a quad drawn as a triangle strip.
 * getRotatedTexture derives coordinates for a rotation and flip from a copy, so the public tables
 * stay unchanged.
 */
package app.filter.mapping;

import com.prisario.mediasdk.module.opengl.gpufilter.utils.Rotation;

/**
 * Quad geometry for the textured filters: a full-screen triangle strip and its texture
 * coordinates.
 */
public final class GlGeometry {

    /** x,y of the four strip vertices: bottom-left, bottom-right, top-left, top-right. */
    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * u,v for each CUBE vertex in the same order, so the quad's bottom-left samples texture (0,0).
     */
    public static final float[] TEXTURE_NORMAL = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * The same four vertices with the texture turned a quarter: the bottom-left vertex now samples
     * (1,0).
     */
    public static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f,
    };

    public static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f,
    };

    public static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
    };

    private GlGeometry() {
    }

    /**
     * Texture coordinates for the rotation, mirrored horizontally and/or vertically.
     */
    public static float[] getRotatedTexture(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] rotated;
        switch (rotation) {
            case ROTATION_90:
                rotated = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                rotated = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                rotated = TEXTURE_ROTATED_270;
                break;
            // ROTATION_NORMAL and any other value use the unrotated table.
            default:
                rotated = TEXTURE_NORMAL;
                break;
        }
        // The copy is needed because the tables are public and shared; flipping in place would
        // change them for every caller.
        rotated = rotated.clone();
        for (int i = 0; i < rotated.length; i += 2) {
            if (flipHorizontal) {
                // A flip mirrors a coordinate about 0.5: with ROTATION_90 and flipHorizontal, the
                // first pair (1,0) becomes (0,0).
                rotated[i] = 1.0f - rotated[i];
            }
            if (flipVertical) {
                rotated[i + 1] = 1.0f - rotated[i + 1];
            }
        }
        return rotated;
    }
}
