// Textured point sprite, tinted by the particle colour and faded by its alpha.
precision mediump float;

uniform sampler2D u_TextureUnit;

varying vec4 v_Color;
varying float v_ElapsedTime;
varying float v_Alpha;
varying float v_Particle;

void main()
{
    vec4 texel = texture2D(u_TextureUnit, gl_PointCoord);
    gl_FragColor = texel * v_Color * v_Alpha;
}
