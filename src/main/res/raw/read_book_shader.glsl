// Book page: the outgoing clip turns away like a page about its left edge, showing the incoming
// clip beneath; the turning page darkens as it leaves.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform sampler2D vPreviewTexture;
uniform float progress;

void main()
{
    float p = clamp(progress, 0.0, 1.0);
    float angle = p * 1.5707963;
    float width = cos(angle);
    vec2 uv = textureCoordinate;
    if (uv.x < width) {
        float x = uv.x / width;
        // perspective: the far edge of the page rises and falls
        float lift = (1.0 - width) * x * 0.25;
        float y = (uv.y - 0.5) / (1.0 - lift) + 0.5;
        if (y >= 0.0 && y <= 1.0) {
            vec4 page = texture2D(vPreviewTexture, vec2(x, y));
            gl_FragColor = vec4(page.rgb * (1.0 - p * 0.5), page.a);
            return;
        }
    }
    gl_FragColor = texture2D(vTexture, uv);
}
