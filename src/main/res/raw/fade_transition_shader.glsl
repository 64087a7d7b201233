// Fade: the outgoing clip fades to the colour, then the incoming clip fades in from it.
// "uniform vec3 color;" is replaced by a constant for the flash variants (black / white).
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform sampler2D vPreviewTexture;
uniform float progress;
uniform vec3 color;

void main()
{
    vec4 from = texture2D(vPreviewTexture, textureCoordinate);
    vec4 to = texture2D(vTexture, textureCoordinate);
    float p = clamp(progress, 0.0, 1.0);
    if (p < 0.5) {
        gl_FragColor = mix(from, vec4(color, 1.0), p * 2.0);
    } else {
        gl_FragColor = mix(vec4(color, 1.0), to, (p - 0.5) * 2.0);
    }
}
