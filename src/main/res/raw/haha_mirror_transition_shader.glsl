// Funhouse mirror: the picture bulges and warps in waves, peaking mid-way while the clips cross.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform sampler2D vPreviewTexture;
uniform float progress;

void main()
{
    float p = clamp(progress, 0.0, 1.0);
    float strength = sin(p * 3.14159265);
    vec2 centered = textureCoordinate - 0.5;
    float dist = length(centered);
    vec2 warped = centered * (1.0 + strength * 0.6 * sin(dist * 12.0 - p * 6.2831853) * (0.5 - dist));
    vec2 uv = clamp(warped + 0.5, 0.0, 1.0);
    vec4 from = texture2D(vPreviewTexture, uv);
    vec4 to = texture2D(vTexture, uv);
    gl_FragColor = mix(from, to, smoothstep(0.3, 0.7, p));
}
