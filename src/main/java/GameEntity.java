public final class GameEntity {
	/**
	 * Facing, in degrees.
	 */
	public int angle;
	public boolean mirrored;
}
