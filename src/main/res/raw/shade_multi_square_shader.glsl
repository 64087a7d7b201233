// Many squares: the incoming clip opens in a grid of squares (kept square on screen through hwRatio,
// height over width); reverse = 1 shrinks squares of the outgoing clip away instead.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform sampler2D vPreviewTexture;
uniform float progress;
uniform int reverse;
uniform float hwRatio;

const float COLUMNS = 6.0;

void main()
{
    float p = clamp(progress, 0.0, 1.0);
    vec2 grid = vec2(COLUMNS, max(1.0, floor(COLUMNS * hwRatio + 0.5)));
    vec2 local = fract(textureCoordinate * grid) - 0.5;
    float d = max(abs(local.x), abs(local.y));
    bool incoming;
    if (reverse == 1) {
        incoming = d > (1.0 - p) * 0.5;
    } else {
        incoming = d < p * 0.5;
    }
    if (incoming) {
        gl_FragColor = texture2D(vTexture, textureCoordinate);
    } else {
        gl_FragColor = texture2D(vPreviewTexture, textureCoordinate);
    }
}
