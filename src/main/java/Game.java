/*
 * Loads PNG images from a path given without its extension, and holds the shared game state.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Game {
	/**
	 * 5 while playing.
	 */
	public static int state;

	public static Image loadImage(String path) throws IOException {
		return Image.createImage(path + ".png");
	}
}
