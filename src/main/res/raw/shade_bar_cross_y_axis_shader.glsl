// Crossing bars along y: vertical bars of the incoming clip sweep in, alternately from top and bottom.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform sampler2D vPreviewTexture;
uniform float progress;

const float BARS = 8.0;

void main()
{
    float p = clamp(progress, 0.0, 1.0);
    float bar = floor(textureCoordinate.x * BARS);
    float y = mod(bar, 2.0) < 1.0 ? textureCoordinate.y : 1.0 - textureCoordinate.y;
    if (y < p) {
        gl_FragColor = texture2D(vTexture, textureCoordinate);
    } else {
        gl_FragColor = texture2D(vPreviewTexture, textureCoordinate);
    }
}
