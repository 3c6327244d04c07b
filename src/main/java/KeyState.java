/*
 * Turns MIDP key events into static held flags read elsewhere and records the time of the last
 * press. Digit presses are also matched against two fixed key-code sequences that toggle
 * cheatActive entries. While Game.state is 5 and a player exists, left and right presses also
 * record tap timestamps in GameLogic, with the two directions swapped according to the player's
 * mirrored flag. clearAll resets only the held flags.
 */
import javax.microedition.lcdui.Canvas;

public final class KeyState {
    /**
     * Each soft key is recognised by two codes; the fields are public and not final, so they can
     * be reassigned.
     */
    public static int softKeyLeft = -6;
    public static int softKeyLeftAlt = 21;
    public static int softKeyRight = -7;
    public static int softKeyRightAlt = 22;
    public static int fireKeyAlt = 23;
    public static boolean leftHeld = false;
    public static boolean rightHeld = false;
    public static boolean upHeld = false;
    public static boolean fireHeld = false;
    public static boolean downHeld = false;
    public static boolean key3Held = false;
    public static boolean key1Held = false;
    public static boolean key9Held = false;
    public static boolean key7Held = false;
    public static boolean leftSoftHeld = false;
    public static boolean rightSoftHeld = false;
    private static boolean starHeld = false;
    private static boolean poundHeld = false;
    private static boolean zeroHeld = false;
    public static final byte[] keyTagA = {82, 69, 81, 83};
    /**
     * Changes only on a press and also serves as the timestamp for tap recording.
     */
    public static long lastKeyTime = System.currentTimeMillis();
    public static boolean anyKeyPressed;
    /**
     * Sequence i toggles cheatActive[i] when its digits are pressed in a row.
     */
    private static int[][] cheatCodes = {
        {53, 52, 56, 50, 55, 51, 57},
        {57, 49, 50, 54, 53, 50, 51}
    };
    /**
     * cheatProgress[i] counts how many keys of sequence i have matched so far.
     */
    private static int[] cheatProgress = {0, 0};
    public static boolean[] cheatActive = {false, false};
    public static byte[] keyTagB = {73, 79, 82, 84};
    public static byte[] keyTagC = {78, 79, 80, 70};

    public static void onKeyEvent(int keyCode, boolean pressed, Canvas canvas) {
        if (pressed) {
            lastKeyTime = System.currentTimeMillis();
        }
        // Only digit presses advance or reset progress; releases and other keys leave it
        // unchanged.
        if (pressed && keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            int count = cheatCodes.length;
            for (int i = 0; i < count; i++) {
                // A match advances progress, and the last key toggles the flag and falls through
                // to reset. A wrong digit resets progress to 0 without being tested as the first
                // key of the sequence.
                if (cheatCodes[i][cheatProgress[i]] == keyCode) {
                    if (cheatProgress[i] != cheatCodes[i].length - 1) {
                        cheatProgress[i]++;
                        continue;
                    } else {
                        cheatActive[i] = !cheatActive[i];
                    }
                }
                cheatProgress[i] = 0;
            }
        }
        if (pressed) {
            anyKeyPressed = true;
        }
        // Soft keys are tested first by code, so they never reach game-action mapping.
        if (keyCode == softKeyLeft || keyCode == softKeyLeftAlt) {
            leftSoftHeld = pressed;
        } else if (keyCode == softKeyRight || keyCode == softKeyRightAlt) {
            rightSoftHeld = pressed;
        } else {
            int mappedAction = 0;
            // Digits match by code alone.
            if (keyCode < Canvas.KEY_NUM0 || keyCode > Canvas.KEY_NUM9) {
                // Other keys go through getGameAction, so device direction and fire keys map as
                // well.
                mappedAction = canvas.getGameAction(keyCode);
            }
            if (mappedAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
                upHeld = pressed;
            } else if (mappedAction == Canvas.LEFT || keyCode == Canvas.KEY_NUM4) {
                // In play, a left key sets leftHeld only when the player is mirrored, and
                // rightHeld otherwise. The tap fields update on release as well as press, reusing
                // lastKeyTime from the last press.
                if (GameLogic.player != null && Game.state == 5) {
                    if (GameLogic.player.mirrored) {
                        GameLogic.prevLeftPressTime = GameLogic.leftPressTime;
                        GameLogic.leftPressTime = lastKeyTime;
                        GameLogic.leftTapped = true;
                        leftHeld = pressed;
                    } else {
                        GameLogic.prevRightPressTime = GameLogic.rightPressTime;
                        GameLogic.rightPressTime = lastKeyTime;
                        GameLogic.rightTapped = true;
                        rightHeld = pressed;
                    }
                } else {
                    leftHeld = pressed;
                }
            } else if (mappedAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
                if (GameLogic.player != null && Game.state == 5) {
                    if (GameLogic.player.mirrored) {
                        GameLogic.prevRightPressTime = GameLogic.rightPressTime;
                        GameLogic.rightPressTime = lastKeyTime;
                        GameLogic.rightTapped = true;
                        rightHeld = pressed;
                    } else {
                        GameLogic.prevLeftPressTime = GameLogic.leftPressTime;
                        GameLogic.leftPressTime = lastKeyTime;
                        GameLogic.leftTapped = true;
                        leftHeld = pressed;
                    }
                } else {
                    rightHeld = pressed;
                }
            } else if (keyCode == Canvas.KEY_NUM0) {
                zeroHeld = pressed;
            } else if (mappedAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
                // Also set on release, with the last press time.
                GameLogic.downPressTime = lastKeyTime;
                downHeld = pressed;
            } else if (mappedAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || keyCode == fireKeyAlt) {
                fireHeld = pressed;
            } else if (keyCode == Canvas.KEY_NUM3) {
                key3Held = pressed;
            } else if (keyCode == Canvas.KEY_NUM1) {
                key1Held = pressed;
            } else if (keyCode == Canvas.KEY_NUM7) {
                key7Held = pressed;
            } else if (keyCode == Canvas.KEY_NUM9) {
                key9Held = pressed;
            } else if (keyCode == Canvas.KEY_STAR) {
                starHeld = pressed;
            } else if (keyCode == Canvas.KEY_POUND) {
                poundHeld = pressed;
            }
        }
    }

    /**
     * Leaves lastKeyTime, sequence progress, cheatActive and GameLogic tap fields untouched.
     */
    public static void clearAll() {
        anyKeyPressed = false;
        leftHeld = false;
        rightHeld = false;
        fireHeld = false;
        upHeld = false;
        downHeld = false;
        key3Held = false;
        key1Held = false;
        key9Held = false;
        key7Held = false;
        leftSoftHeld = false;
        rightSoftHeld = false;
        starHeld = false;
        poundHeld = false;
        zeroHeld = false;
    }

    /**
     * Counts the soft keys and the private star, pound and zero flags too.
     */
    public static boolean isAnyHeld() {
        return leftHeld || rightHeld || upHeld || fireHeld || downHeld || key3Held || 
               key1Held || key9Held || key7Held || leftSoftHeld || rightSoftHeld || 
               starHeld || poundHeld || zeroHeld;
    }
}
