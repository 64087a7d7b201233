// Four corners, reversed: the incoming clip opens from the centre outwards to the four corners.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform sampler2D vPreviewTexture;
uniform float progress;

void main()
{
    float p = clamp(progress, 0.0, 1.0);
    vec2 d = abs(textureCoordinate - 0.5);
    if (max(d.x, d.y) < p * 0.5) {
        gl_FragColor = texture2D(vTexture, textureCoordinate);
    } else {
        gl_FragColor = texture2D(vPreviewTexture, textureCoordinate);
    }
}
