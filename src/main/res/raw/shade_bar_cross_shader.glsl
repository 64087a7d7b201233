// Crossing bars: horizontal bars of the incoming clip sweep in, alternately from left and right.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform sampler2D vPreviewTexture;
uniform float progress;

const float BARS = 8.0;

void main()
{
    float p = clamp(progress, 0.0, 1.0);
    float bar = floor(textureCoordinate.y * BARS);
    float x = mod(bar, 2.0) < 1.0 ? textureCoordinate.x : 1.0 - textureCoordinate.x;
    if (x < p) {
        gl_FragColor = texture2D(vTexture, textureCoordinate);
    } else {
        gl_FragColor = texture2D(vPreviewTexture, textureCoordinate);
    }
}
