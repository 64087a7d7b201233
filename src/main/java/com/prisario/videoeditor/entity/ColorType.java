package com.prisario.videoeditor.entity;

/** Colour lists of the text panel: plain colours and two-colour gradients. */
public enum ColorType {
    COLOR,
    GRADIENT_COLOR
}
