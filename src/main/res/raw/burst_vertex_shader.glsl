// Burst: particles fly out from a_Position along a_DirectionVector, slowed by a_Accelerate, and
// fade with age. a_Paticle picks which of the eight textures the particle shows.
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
varying float v_Alpha;
varying float v_Particle;

void main()
{
    float t = max(u_Time - a_ParticleStartTime, 0.0);
    vec3 position = a_Position.xyz + a_DirectionVector * t + 0.5 * a_Accelerate * t * t;
    // Attributes an emitter does not feed stay at GL's default (0, 0, 0, 1): black colour, zero
    // alpha and zero size then mean "not given".
    v_Color = a_Color.rgb == vec3(0.0) ? vec4(1.0) : a_Color;
    // fades out over two seconds
    v_Alpha = (a_Alpha > 0.0 ? a_Alpha : 1.0) * clamp(1.0 - t / 2.0, 0.0, 1.0);
    v_Particle = a_Paticle;
    gl_Position = u_Matrix * vec4(position, 1.0);
    gl_PointSize = (a_PointSize > 0.0 ? a_PointSize : 16.0) * (1.0 + 0.3 * t);
}
