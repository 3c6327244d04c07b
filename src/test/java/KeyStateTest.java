/*
 * Drives KeyState.onKeyEvent directly with an empty canvas, whose getKeyCode maps game actions to
 * key codes. The tests check the held flags, the cheat sequences and the left/right swap. KeyState
 * and the game statics it reads are shared between tests, so tearDown puts them back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Test;

public class KeyStateTest extends EmulatorTest {
    private Canvas canvas = new Canvas() {
        protected void paint(Graphics g) {
        }
    };

    private void press(int keyCode) {
        KeyState.onKeyEvent(keyCode, true, canvas);
    }

    private void release(int keyCode) {
        KeyState.onKeyEvent(keyCode, false, canvas);
    }

    private void type(int... keyCodes) {
        for (int keyCode : keyCodes) {
            press(keyCode);
            release(keyCode);
        }
    }

    @After
    public void tearDown() {
        Game.state = 0;
        GameLogic.player = null;
        KeyState.clearAll();
    }

    @Test
    public void gameActionsAndDigitsSetAndClearFlags() {
        press(canvas.getKeyCode(Canvas.UP));
        press(canvas.getKeyCode(Canvas.FIRE));
        // Digit keys double as directions: 4 sets leftHeld and 8 sets downHeld, as the assertion
        // below checks.
        press(Canvas.KEY_NUM4);
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM7);
        press(KeyState.softKeyLeft);
        assertTrue(KeyState.upHeld && KeyState.fireHeld && KeyState.leftHeld && KeyState.downHeld);
        assertTrue(KeyState.key7Held && KeyState.leftSoftHeld);
        release(canvas.getKeyCode(Canvas.UP));
        release(Canvas.KEY_NUM4);
        assertFalse(KeyState.upHeld || KeyState.leftHeld);
        // Fire, 8, 7 and the soft key are still down.
        assertTrue(KeyState.isAnyHeld());
        KeyState.clearAll();
        assertFalse(KeyState.isAnyHeld() || KeyState.anyKeyPressed);
    }

    @Test
    public void eachSequenceTogglesItsCheat() {
        // Key codes 48 to 57 are KEY_NUM0 to KEY_NUM9, so this types 5 4 8 2 7 3 9; completing the
        // sequence toggles cheat 0 on.
        type(53, 52, 56, 50, 55, 51, 57);
        assertTrue(KeyState.cheatActive[0]);
        assertFalse(KeyState.cheatActive[1]);
        // The 9 that ended the first sequence began the second; 0 starts it over.
        type(48, 57, 49, 50, 54, 53, 50, 51);
        assertTrue(KeyState.cheatActive[1]);
        // Typing the same sequence again toggles it back off.
        type(53, 52, 56, 50, 55, 51, 57);
        assertFalse(KeyState.cheatActive[0]);
        // A mismatch starts over without taking the digit as a new first one.
        type(53, 53, 52, 56, 50, 55, 51, 57);
        assertFalse(KeyState.cheatActive[0]);
    }

    @Test
    public void leftAndRightSwapWhilePlayingUnmirrored() {
        int left = canvas.getKeyCode(Canvas.LEFT);
        press(left);
        assertTrue(KeyState.leftHeld);
        release(left);
        // While playing with an unmirrored player, the left key acts as right and records
        // right-key timing.
        Game.state = 5;
        GameLogic.player = new GameEntity();
        GameLogic.rightPressTime = 1;
        press(left);
        assertTrue(KeyState.rightHeld);
        assertFalse(KeyState.leftHeld);
        // The old press time moves to prev, the event time becomes the new one, and the press
        // counts as a tap.
        assertEquals(1, GameLogic.prevRightPressTime);
        assertEquals(KeyState.lastKeyTime, GameLogic.rightPressTime);
        assertTrue(GameLogic.rightTapped);
        release(left);
        assertFalse(KeyState.rightHeld);
        // Once mirrored, each key keeps its own meaning.
        GameLogic.player.mirrored = true;
        press(canvas.getKeyCode(Canvas.RIGHT));
        assertTrue(KeyState.rightHeld && !KeyState.leftHeld);
    }
}
