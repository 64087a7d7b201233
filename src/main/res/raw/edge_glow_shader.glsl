// Edge glow: Sobel edges, sampled "offset" pixels apart, are added to the picture as a glow of
// strength iTime (0 .. 1); iResolution is the image size in pixels.
varying highp vec2 textureCoordinate;

uniform sampler2D inputImageTexture;
uniform highp vec3 iResolution;
uniform highp float iTime;
uniform highp float offset;

highp float luma(highp vec2 uv)
{
    return dot(texture2D(inputImageTexture, uv).rgb, vec3(0.299, 0.587, 0.114));
}

void main()
{
    highp vec2 px = max(offset, 1.0) / max(iResolution.xy, vec2(1.0));
    highp float tl = luma(textureCoordinate + vec2(-px.x, px.y));
    highp float t = luma(textureCoordinate + vec2(0.0, px.y));
    highp float tr = luma(textureCoordinate + vec2(px.x, px.y));
    highp float l = luma(textureCoordinate + vec2(-px.x, 0.0));
    highp float r = luma(textureCoordinate + vec2(px.x, 0.0));
    highp float bl = luma(textureCoordinate + vec2(-px.x, -px.y));
    highp float b = luma(textureCoordinate + vec2(0.0, -px.y));
    highp float br = luma(textureCoordinate + vec2(px.x, -px.y));
    highp float gx = -tl - 2.0 * l - bl + tr + 2.0 * r + br;
    highp float gy = -bl - 2.0 * b - br + tl + 2.0 * t + tr;
    highp float edge = clamp(length(vec2(gx, gy)), 0.0, 1.0);
    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);
    gl_FragColor = vec4(clamp(color.rgb + color.rgb * edge * iTime * 2.0 + vec3(edge * iTime * 0.5), 0.0, 1.0), color.a);
}
