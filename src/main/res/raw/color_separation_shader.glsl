// Colour separation: the red and blue channels are shifted apart, the shift growing with the
// angle in iTime (0 .. pi/2); iResolution is the image size in pixels.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp vec3 iResolution;
uniform highp float iTime;

void main()
{
    highp float amount = sin(iTime) * 12.0 / max(iResolution.x, 1.0);
    highp vec2 shift = vec2(amount, amount * 0.5);
    lowp vec4 center = texture2D(inputImageTexture, textureCoordinate);
    lowp float r = texture2D(inputImageTexture, textureCoordinate + shift).r;
    lowp float b = texture2D(inputImageTexture, textureCoordinate - shift).b;
    gl_FragColor = vec4(r, center.g, b, center.a);
}
