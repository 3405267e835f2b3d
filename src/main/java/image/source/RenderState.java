/*
 * Empty type passed through layer draw calls; it carries no state.
 */
package image.source;

public class RenderState {
}
