// Film grain: per-pixel noise of amount "strength" (0 .. 1) added to the picture; iResolution is
// the image size in pixels, so the grain is one pixel fine at any size.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp vec3 iResolution;
uniform highp float strength;

highp float random(highp vec2 co)
{
    return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);
}

void main()
{
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    highp vec2 pixel = floor(textureCoordinate * iResolution.xy);
    highp float noise = random(pixel) - 0.5;
    gl_FragColor = vec4(clamp(color.rgb + noise * strength * 0.5, 0.0, 1.0), color.a);
}
