// Rotate about the vertical axis: the outgoing clip turns edge-on, then the incoming clip turns in.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform sampler2D vPreviewTexture;
uniform float progress;

void main()
{
    float p = clamp(progress, 0.0, 1.0);
    float half_p = p < 0.5 ? p * 2.0 : (1.0 - p) * 2.0;
    float scale = cos(half_p * 1.5707963);
    vec2 uv = textureCoordinate;
    float x = (uv.x - 0.5) / max(scale, 0.0001) + 0.5;
    // the far edge shrinks a little for depth
    float depth = 1.0 - 0.2 * (1.0 - scale) * (x - 0.5) * 2.0;
    float y = (uv.y - 0.5) / depth + 0.5;
    if (x < 0.0 || x > 1.0 || y < 0.0 || y > 1.0) {
        gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);
    } else if (p < 0.5) {
        gl_FragColor = texture2D(vPreviewTexture, vec2(x, y));
    } else {
        gl_FragColor = texture2D(vTexture, vec2(x, y));
    }
}
