/**
 * The materials that particles are drawn with, by model index.
 */
public final class Scene {
	static Material[] models;
}
