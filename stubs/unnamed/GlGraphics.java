// Stand-in for AndEngine's VertexBufferObjectManager: without GL there are no buffers to manage.
package unnamed;

public class GlGraphics {
}
