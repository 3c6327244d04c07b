/*
 * Starts the real MIDlet through MicroEmulator's Headless start, with Main as the app, instead of
 * using EmulatorTest's start without arguments. It then checks the screen the MIDlet shows and the
 * text-entry dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

public class MainTest {
    @BeforeClass
    public static void startMidlet() {
        EmulatorTest.start("--appclassloader", "system", "Main");
    }

    @Test
    public void startsAndPaintsAFrame() throws InterruptedException {
        Display display = Display.getDisplay(Main.midlet);
        assertEquals(Main.canvas, display.getCurrent());
        assertEquals(5, Game.state);
        Image frame = Image.createImage(GameScreen.width, GameScreen.height);
        // On the event thread, where the game's own repaints run.
        CountDownLatch painted = new CountDownLatch(1);
        // The latch lets the test wait, at most 5 seconds, for that paint to happen.
        display.callSerially(() -> {
            Main.canvas.paint(frame.getGraphics());
            painted.countDown();
        });
        assertTrue(painted.await(5, TimeUnit.SECONDS));
        int[] rgb = new int[1];
        // The background is filled dark blue, so a white centre pixel, read with alpha masked off,
        // shows that something was drawn over it.
        frame.getRGB(rgb, 0, 1, GameScreen.width / 2, GameScreen.height / 2, 1, 1);
        assertEquals(0xFFFFFF, rgb[0] & 0xFFFFFF);
    }

    /** Shows a dialog, types text into it and presses the soft button; returns what show gave. */
    private static boolean answer(TextInputDialog dialog, String text, String button) throws Exception {
        boolean[] result = new boolean[1];
        // show blocks until it is answered, so it runs on its own thread while this thread polls
        // until the TextBox becomes current.
        Thread thread = new Thread(() -> result[0] = dialog.show());
        thread.start();
        Display display = Display.getDisplay(Main.midlet);
        while (!(display.getCurrent() instanceof TextBox)) {
            Thread.sleep(10);
        }
        ((TextBox) display.getCurrent()).setString(text);
        // Finds the emulated soft button by name and presses it through the input method, as a
        // user would.
        for (Enumeration e = DeviceFactory.getDevice().getButtons().elements(); e.hasMoreElements();) {
            J2SEButton soft = (J2SEButton) e.nextElement();
            if (soft.getName().equals(button)) {
                ((J2SEInputMethod) DeviceFactory.getDevice().getInputMethod()).buttonPressed(soft, '\0');
            }
        }
        thread.join(5000);
        // Once answered, the dialog must have put the game canvas back on the display.
        assertEquals(Main.canvas, display.getCurrent());
        return result[0];
    }

    @Test(timeout = 10000)
    public void entryDialogKeepsTheTextOnOk() throws Exception {
        TextInputDialog dialog = new TextInputDialog(12, 3, 0);
        // SOFT2 accepts: show returns true and inputText keeps the typed text. SOFT1 cancels and
        // show returns false.
        assertTrue(answer(dialog, "4711", "SOFT2"));
        assertEquals("4711", dialog.inputText);
        assertFalse(answer(new TextInputDialog(12, 3, 0), "12", "SOFT1"));
    }
}
