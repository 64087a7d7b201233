// Base picture of the split action, faded out through "intensity" (1 = fully shown).
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform float intensity;

void main()
{
    vec4 color = texture2D(vTexture, textureCoordinate);
    gl_FragColor = color * intensity;
}
