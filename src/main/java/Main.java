/*
 * Starts the game as a MIDlet: startApp builds the GameScreen, makes it the current display and
 * runs its loop on a new thread. The static fields let other classes reach the MIDlet, the canvas,
 * a shared Random and resource streams.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class Main extends MIDlet {
    static Random random = new Random();
    static Main midlet;
    static GameScreen canvas;

    protected void startApp() throws MIDletStateChangeException {
        midlet = this;
        try {
            canvas = new GameScreen();
        } catch (IOException ioe) {
            // Any load error becomes a state-change exception, so the MIDlet fails to start.
            throw new MIDletStateChangeException(ioe.toString());
        }
        Display.getDisplay(this).setCurrent(canvas);
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    static InputStream openResource(String name) {
        return Main.class.getResourceAsStream(name);
    }

    static void collectGarbage() {
        System.gc();
    }
}
