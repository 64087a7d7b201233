/*
 * Base for transitions whose fragment shader is read from a raw resource id and paired with a
 * fixed pass-through vertex shader. It keeps that id for later lookup. It also offers helpers that
 * turn an int or vec2 uniform declaration in the shader source into a constant with a fixed value.
 * Subclasses override bakeVariantIntoShader to apply these helpers for their own variant; the
 * default returns the source unchanged.
 */
package com.prisario.mediasdk.module.opengl.transition;

import androidx.annotation.RawRes;

import app.filter.mapping.GlUtils;

import java.util.Locale;

public abstract class OpenGLTransitionFilter extends TransitionFilter {

    private final int glslResource;

    protected OpenGLTransitionFilter(TransitionType type, @RawRes int glslResource) {
        super(type,
                "attribute vec4 vPosition;\nattribute vec2 vCoord;\nuniform mat4 vMatrix; \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position =  vMatrix*vPosition;\n    textureCoordinate = vCoord.xy;\n}",
                GlUtils.readRawResource(glslResource));
        this.glslResource = glslResource;
    }

    /**
     * Only an exact "uniform int NAME;" match is rewritten as "const int NAME = value;", and
     * replace changes every such occurrence. A null shader or name, or a declaration written
     * differently, returns the input unchanged.
     */
    protected static String bakeIntUniform(String fragmentShader, String uniformName, int value) {
        if (fragmentShader != null && uniformName != null) {
            String newUniformLine = "const int " + uniformName + " = " + value + ";";
            String oldUniformLine = "uniform int " + uniformName + ";";
            if (fragmentShader.contains(oldUniformLine)) {
                return fragmentShader.replace(oldUniformLine, newUniformLine);
            }
        }
        return fragmentShader;
    }

    protected static String bakeVec2Uniform(String fragmentShader, String uniformName, float valA, float valB) {
        if (fragmentShader != null && uniformName != null) {
            // Locale.US keeps the decimal separator a dot, which GLSL requires. %f prints six
            // decimals, so 0.5 and 2 become vec2(0.500000, 2.000000).
            String newUniformLine = String.format(Locale.US, "const vec2 %s = vec2(%f, %f);", uniformName, valA, valB);
            String oldUniformLine = "uniform vec2 " + uniformName + ";";
            if (fragmentShader.contains(oldUniformLine)) {
                return fragmentShader.replace(oldUniformLine, newUniformLine);
            }
        }
        return fragmentShader;
    }

    public int getGlslResource() {
        return glslResource;
    }

    /**
     * Default variant hook: returns the source unchanged. MoveInTransitionFilter overrides it to
     * bake its direction.
     */
    public String bakeVariantIntoShader(String fragmentShader) {
        return fragmentShader;
    }
}
