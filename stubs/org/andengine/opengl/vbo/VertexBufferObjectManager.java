// Stand-in for AndEngine's VertexBufferObjectManager: passed to every shape; nothing is drawn, so it holds nothing.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
