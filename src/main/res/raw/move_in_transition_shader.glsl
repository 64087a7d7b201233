// Move in: the incoming clip slides over the outgoing one.
// type: 0 from the left, 1 from the right, 2 from the bottom, 3 from the top.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform sampler2D vPreviewTexture;
uniform float progress;
uniform int type;

void main()
{
    float p = clamp(progress, 0.0, 1.0);
    vec2 offset;
    if (type == 0) {
        offset = vec2(1.0 - p, 0.0);
    } else if (type == 1) {
        offset = vec2(p - 1.0, 0.0);
    } else if (type == 2) {
        offset = vec2(0.0, 1.0 - p);
    } else {
        offset = vec2(0.0, p - 1.0);
    }
    vec2 uv = textureCoordinate + offset;
    if (uv.x >= 0.0 && uv.x <= 1.0 && uv.y >= 0.0 && uv.y <= 1.0) {
        gl_FragColor = texture2D(vTexture, uv);
    } else {
        gl_FragColor = texture2D(vPreviewTexture, textureCoordinate);
    }
}
