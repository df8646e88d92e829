/*
 * Single-method callback interface whose implementers receive a RenderInfo object.
 */
package UI_Tools.Rman;

public interface RenderInfoListener {
	void renderInfoChanged(RenderInfo renderInfo);
}
