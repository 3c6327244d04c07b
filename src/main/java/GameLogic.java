/**
 * Player and the direction-key press times that KeyState records.
 */
public final class GameLogic {
	public static GameEntity player;
	public static long leftPressTime;
	public static long prevLeftPressTime;
	public static long rightPressTime;
	public static long prevRightPressTime;
	public static long downPressTime;
	public static boolean leftTapped;
	public static boolean rightTapped;
}
