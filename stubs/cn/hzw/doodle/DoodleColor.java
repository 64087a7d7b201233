package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Stand-in for the hzw doodle library's DoodleColor (the library is not served here): a pen
 * "color" that is either a plain color or a bitmap pattern (with an optional matrix and tiling).
 * Only the members the app calls.
 */
public class DoodleColor {

    private final int color;
    private final Bitmap bitmap;
    private final Matrix matrix;
    private final Shader.TileMode tileX;
    private final Shader.TileMode tileY;
    private int level = 1;

    public DoodleColor(int color) {
        this(color, null, null, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
    }

    public DoodleColor(Bitmap bitmap) {
        this(bitmap, null);
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix) {
        this(bitmap, matrix, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix, Shader.TileMode tileX, Shader.TileMode tileY) {
        this(0, bitmap, matrix, tileX, tileY);
    }

    private DoodleColor(int color, Bitmap bitmap, Matrix matrix, Shader.TileMode tileX, Shader.TileMode tileY) {
        this.color = color;
        this.bitmap = bitmap;
        this.matrix = matrix;
        this.tileX = tileX;
        this.tileY = tileY;
    }

    /** The pattern bitmap; null for a plain color. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The plain color (ARGB); 0 for a bitmap pattern. */
    public int getColor() {
        return color;
    }

    /** Sets the pattern's level (the mosaic block size the pattern was built with). */
    public void setLevel(int level) {
        this.level = level;
    }

    /** Sets up {@code paint} to draw with this color: the plain color, or the bitmap as a shader. */
    public void applyTo(Paint paint) {
        if (bitmap == null) {
            paint.setShader(null);
            paint.setColor(color);
        } else {
            BitmapShader shader = new BitmapShader(bitmap, tileX, tileY);
            if (matrix != null) {
                shader.setLocalMatrix(matrix);
            }
            paint.setColor(0xFFFFFFFF);
            paint.setShader(shader);
        }
    }
}
