// Shared vertex shader of the theme actions (ActionFrame.createProgramByAssetsFile): the quad's
// position through vMatrix, and its texture coordinate passed on to the fragment shader.
attribute vec4 vPosition;
attribute vec2 vCoord;
uniform mat4 vMatrix;
varying vec2 textureCoordinate;

void main()
{
    gl_Position = vMatrix * vPosition;
    textureCoordinate = vCoord;
}
