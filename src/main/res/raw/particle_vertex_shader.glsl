// Point-sprite particles. Each particle starts at a_Position at time a_ParticleStartTime and moves
// with velocity a_DirectionVector under acceleration a_Accelerate; u_Time is the current time in
// seconds. a_Alpha and a_Color tint it, a_PointSize is its size in pixels.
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
varying float v_ElapsedTime;
varying float v_Alpha;
varying float v_Particle;

void main()
{
    v_Color = a_Color;
    v_Alpha = a_Alpha;
    v_Particle = a_Paticle;
    v_ElapsedTime = max(u_Time - a_ParticleStartTime, 0.0);
    vec3 position = a_Position.xyz
            + a_DirectionVector * v_ElapsedTime
            + 0.5 * a_Accelerate * v_ElapsedTime * v_ElapsedTime;
    gl_Position = u_Matrix * vec4(position, 1.0);
    gl_PointSize = a_PointSize;
}
