// Wave action: the picture ripples sideways, the ripple fading as "intensity" goes to 1; the
// picture is faded in with it.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform float intensity;

void main()
{
    float amount = (1.0 - clamp(intensity, 0.0, 1.0)) * 0.03;
    vec2 uv = textureCoordinate;
    uv.x += sin(uv.y * 25.0) * amount;
    vec4 color = texture2D(vTexture, clamp(uv, 0.0, 1.0));
    gl_FragColor = color * intensity;
}
