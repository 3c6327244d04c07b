public final class MathUtil {
	/**
	 * The angle in degrees whose sine is given.
	 */
	public static float toAngle(double sine) {
		return (float)Math.toDegrees(Math.asin(sine));
	}
}
