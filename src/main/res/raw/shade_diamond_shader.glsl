// Diamond: the incoming clip opens in a diamond from the centre; reverse = 1 closes a diamond of
// the outgoing clip onto the centre instead.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D vTexture;
uniform sampler2D vPreviewTexture;
uniform float progress;
uniform int reverse;

void main()
{
    float p = clamp(progress, 0.0, 1.0);
    float d = abs(textureCoordinate.x - 0.5) + abs(textureCoordinate.y - 0.5);
    bool incoming;
    if (reverse == 1) {
        incoming = d > (1.0 - p);
    } else {
        incoming = d < p;
    }
    if (incoming) {
        gl_FragColor = texture2D(vTexture, textureCoordinate);
    } else {
        gl_FragColor = texture2D(vPreviewTexture, textureCoordinate);
    }
}
