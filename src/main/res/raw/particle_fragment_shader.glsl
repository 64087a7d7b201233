// Textured point sprite, tinted by the particle colour (premultiplied by its alpha). The texture
// is u_Texture(n + 1) for particle index n; programs that bind one texture leave every sampler on
// unit 0, so all particles show that texture.
precision mediump float;

uniform sampler2D u_Texture1;
uniform sampler2D u_Texture2;
uniform sampler2D u_Texture3;
uniform sampler2D u_Texture4;
uniform sampler2D u_Texture5;
uniform sampler2D u_Texture6;
uniform sampler2D u_Texture7;
uniform sampler2D u_Texture8;

varying vec4 v_Color;
varying float v_Particle;

void main()
{
    int index = int(mod(floor(v_Particle + 0.5), 8.0));
    vec4 texel;
    if (index == 0) {
        texel = texture2D(u_Texture1, gl_PointCoord);
    } else if (index == 1) {
        texel = texture2D(u_Texture2, gl_PointCoord);
    } else if (index == 2) {
        texel = texture2D(u_Texture3, gl_PointCoord);
    } else if (index == 3) {
        texel = texture2D(u_Texture4, gl_PointCoord);
    } else if (index == 4) {
        texel = texture2D(u_Texture5, gl_PointCoord);
    } else if (index == 5) {
        texel = texture2D(u_Texture6, gl_PointCoord);
    } else if (index == 6) {
        texel = texture2D(u_Texture7, gl_PointCoord);
    } else {
        texel = texture2D(u_Texture8, gl_PointCoord);
    }
    gl_FragColor = texel * v_Color;
}
