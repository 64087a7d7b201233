package com.prisario.photoeditor.view.collage;

/**
 * What a touch on the collage is doing: nothing, a press on a cell, moving or zooming its photo,
 * dragging a border handle, a double tap, or swapping two cells' photos (SWAP1: a long-pressed
 * photo dragged onto another cell; SWAP2: the swap mode, where the next tapped cell is the pair).
 */
public enum Action {
    NONE,
    DOWN,
    MOVE,
    ZOOM,
    ADJUST,
    DOUBLE_TAP,
    SWAP1,
    SWAP2
}
