// Point-sprite particles. Each particle starts at a_Position at time a_ParticleStartTime and moves
// with velocity a_DirectionVector under acceleration a_Accelerate; u_Time is the current time in
// seconds. a_Color and a_Alpha tint it, a_PointSize is its size in pixels, a_Paticle picks its
// texture (u_Texture1 .. u_Texture8).
// Emitters that do not feed an attribute leave it at GL's default (0, 0, 0, 1): a black colour,
// a zero alpha or a zero size then mean "not given" and are drawn white, opaque, 16 px.
uniform mat4 u_Matrix;
uniform float u_Time;

attribute vec4 a_Position;
attribute vec4 a_Color;
attribute vec3 a_DirectionVector;
attribute vec3 a_Accelerate;
attribute float a_ParticleStartTime;
attribute float a_PointSize;
attribute float a_Alpha;
attribute float a_Paticle;

varying vec4 v_Color;
varying float v_Particle;

void main()
{
    vec3 rgb = a_Color.rgb;
    if (rgb == vec3(0.0)) {
        rgb = vec3(1.0);
    }
    float alpha = a_Alpha > 0.0 ? a_Alpha : 1.0;
    v_Color = vec4(rgb, 1.0) * alpha;
    v_Particle = a_Paticle;
    float t = max(u_Time - a_ParticleStartTime, 0.0);
    vec3 position = a_Position.xyz + a_DirectionVector * t + 0.5 * a_Accelerate * t * t;
    gl_Position = u_Matrix * vec4(position, 1.0);
    gl_PointSize = a_PointSize > 0.0 ? a_PointSize : 16.0;
}
