package com.prisario.videoeditor.view.square;

/**
 * Short form of SquareSizeFactory.create for the square layouts.
 */
public final class SquareRatio {

    private SquareRatio() {
    }

    public static SquareSizeFactory.SizeCalculator of(int type, float ratio) {
        return SquareSizeFactory.create(type, ratio);
    }
}
