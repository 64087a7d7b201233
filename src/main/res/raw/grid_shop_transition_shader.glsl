// Grid: the incoming clip appears cell by cell on a 4x4 grid, each cell scaling up from its centre.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform sampler2D vPreviewTexture;
uniform float progress;

const float GRID = 4.0;

void main()
{
    float p = clamp(progress, 0.0, 1.0);
    vec2 cell = floor(textureCoordinate * GRID);
    vec2 local = fract(textureCoordinate * GRID);
    // cells start one after another along the diagonal
    float delay = (cell.x + cell.y) / (2.0 * GRID - 2.0) * 0.5;
    float t = clamp((p - delay) / 0.5, 0.0, 1.0);
    vec2 d = abs(local - 0.5);
    if (max(d.x, d.y) < t * 0.5) {
        gl_FragColor = texture2D(vTexture, textureCoordinate);
    } else {
        gl_FragColor = texture2D(vPreviewTexture, textureCoordinate);
    }
}
