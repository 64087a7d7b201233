package com.prisario.videoeditor.view.doodle;

/** What a doodle stroke paints: colour (brush), erasing, stamped material images or mosaic. */
public enum DoodlePen {
    BRUSH, ERASER, MATERIAL, MOSAIC
}
