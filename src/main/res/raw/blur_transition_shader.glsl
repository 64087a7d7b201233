// Blur: both clips blur towards the middle of the transition while they cross-fade.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform sampler2D vPreviewTexture;
uniform float progress;

vec4 blurred(sampler2D tex, vec2 uv, float radius)
{
    vec4 sum = vec4(0.0);
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            sum += texture2D(tex, uv + vec2(float(x), float(y)) * radius);
        }
    }
    return sum / 25.0;
}

void main()
{
    float p = clamp(progress, 0.0, 1.0);
    float radius = 0.012 * (1.0 - abs(p * 2.0 - 1.0));
    vec4 from = blurred(vPreviewTexture, textureCoordinate, radius);
    vec4 to = blurred(vTexture, textureCoordinate, radius);
    gl_FragColor = mix(from, to, smoothstep(0.0, 1.0, p));
}
