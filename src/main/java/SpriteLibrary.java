import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

/**
 * Named rectangles from a ".dat" text file over one atlas image, drawn through four Sprites that
 * share that image, one per transform.
 */
public final class SpriteLibrary {
    private Hashtable regions = new Hashtable(200);
    private Sprite spriteNormal;
    private Sprite spriteRotA;
    private Sprite spriteRotB;
    private Sprite spriteRotC;
    public int width;
    public int height;
    public static final String lookupKey = new String(Decoder.spriteTag);

    public SpriteLibrary(String atlasPath) {
        try {
            this.regions.clear();
            DataInputStream dis = new DataInputStream(Main.openResource(new StringBuffer().append(atlasPath).append(".dat").toString()));
            try {
                // readLine does not declare the EOFException that ends the data
                if (false) {
                    throw (EOFException) null;
                }
                while (true) {
                    String line = TextUtil.readLine(dis, false);
                    if (line == null) {
                        break;
                    }
                    // Each line is "name;x;y;w;h". A repeated name replaces the earlier rectangle.
                    // A malformed line throws, and the constructor rethrows it unchecked.
                    String[] parts = TextUtil.split(line, ';');
                    int[] rect = new int[4];
                    rect[0] = Integer.parseInt(parts[1]);
                    rect[1] = Integer.parseInt(parts[2]);
                    rect[2] = Integer.parseInt(parts[3]);
                    rect[3] = Integer.parseInt(parts[4]);
                    this.regions.put(parts[0], rect);
                }
            } catch (EOFException eofe) {
            }
            dis.close();
            Main.collectGarbage();
            Image atlasImage = Game.loadImage(atlasPath);
            this.spriteNormal = new Sprite(atlasImage);
            this.spriteRotA = new Sprite(atlasImage);
            // MIDP Sprite transforms: 6 is TRANS_ROT270, 5 is TRANS_ROT90 and 2 is TRANS_MIRROR.
            this.spriteRotA.setTransform(6);
            this.spriteRotB = new Sprite(atlasImage);
            this.spriteRotB.setTransform(5);
            this.spriteRotC = new Sprite(atlasImage);
            this.spriteRotC.setTransform(2);
            // Size of the untransformed atlas image.
            this.width = ((Layer) this.spriteNormal).getWidth();
            this.height = ((Layer) this.spriteNormal).getHeight();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Clips to the target cell and positions the whole atlas so the region lands at (x, y).
     * Transforms other than 0 to 3 draw nothing, and the clip is always left at full screen.
     */
    public final void draw(Graphics g, int x, int y, SpriteRegion cachedRect) {
        if (cachedRect.image != null) {
            g.setClip(0, 0, GameScreen.width, GameScreen.height);
            g.drawImage(cachedRect.image, x, y, 20);
            return;
        }
        g.setClip(x, y, cachedRect.width, cachedRect.height);
        switch (cachedRect.transform) {
            case 0: {
                ((Layer) this.spriteNormal).setPosition(x - cachedRect.offsetX, y - cachedRect.offsetY);
                this.spriteNormal.paint(g);
                break;
            }
            case 1: {
                ((Layer) this.spriteRotA).setPosition(x - cachedRect.offsetX, y - cachedRect.offsetY);
                this.spriteRotA.paint(g);
                break;
            }
            case 2: {
                ((Layer) this.spriteRotB).setPosition(x - cachedRect.offsetX, y - cachedRect.offsetY);
                this.spriteRotB.paint(g);
                break;
            }
            case 3: {
                ((Layer) this.spriteRotC).setPosition(x - cachedRect.offsetX, y - cachedRect.offsetY);
                this.spriteRotC.paint(g);
                break;
            }
        }
        g.setClip(0, 0, GameScreen.width, GameScreen.height);
    }

    /**
     * A suffix "_up", "_dn" or "_mr" selects transform 1, 2 or 3 and is stripped for lookup, so
     * "door_dn" finds "door".
     */
    public final SpriteRegion findEntry(String spriteName) {
        int rotation = 0;
        int nameLen = spriteName.length();
        if (spriteName.endsWith("_up")) {
            rotation = 1;
            nameLen -= 3;
        }
        if (spriteName.endsWith("_dn")) {
            rotation = 2;
            nameLen -= 3;
        }
        if (spriteName.endsWith("_mr")) {
            rotation = 3;
            nameLen -= 3;
        }
        SpriteRegion result = new SpriteRegion(this);
        String baseName = spriteName.substring(0, nameLen);
        int[] rect = (int[]) this.regions.get(baseName);
        if (rect == null) {
            try {
                // The fallback file name keeps the suffix. If loading fails, a zero-size region
                // with the transform is returned.
                result.image = Image.createImage(new StringBuffer().append("/res/").append(spriteName).toString());
                result.width = result.image.getWidth();
                result.height = result.image.getHeight();
                return result;
            } catch (Exception ex) {
            }
        } else {
            result.offsetX = rect[0];
            result.offsetY = rect[1];
            result.width = rect[2];
            result.height = rect[3];
        }
        result.setTransform(rotation);
        return result;
    }

    /**
     * Throws any Throwable, checked or not, unwrapped. The RuntimeException return type lets
     * callers write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
