/*
 * One empty row keeps count() at 1, so every frame decodes no bitmaps.
 */
package app.music;

/**
 * 提供资源 id 表的空实现。
 */
public class EmptyPathProvider extends BitmapProvider {
    private static final int[][] emptyTable = new int[][]{
            new int[]{}
    };

    @Override
    protected int[][] idTable() {
        return emptyTable;
    }
}
