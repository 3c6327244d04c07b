/*
 * Loads a sprite atlas from a text index "<path>.dat" of name;x;y;w;h lines and from the atlas
 * image, then draws named regions. findEntry turns a name with an optional _up, _dn or _mr suffix
 * into a SpriteRegion holding offset, size and transform index, falling back to a standalone image
 * under /res/ for names not in the index. draw paints a region through one of four Sprites preset
 * to the normal, 270°, 90° or mirrored transform. Load failures leave the constructor unchecked
 * through rethrow.
 */
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteLibrary {
    /**
     * Maps a base sprite name to its {x, y, width, height} in the atlas.
     */
    private Hashtable regions = new Hashtable(200);
    private Sprite spriteNormal;
    private Sprite spriteRot270;
    private Sprite spriteRot90;
    private Sprite spriteMirror;
    public int width;
    public int height;
    public static final String lookupKey = new String(Decoder.spriteTag);

    public SpriteLibrary(String atlasPath) {
        try {
            this.regions.clear();
            DataInputStream dis = new DataInputStream(Main.openResource(atlasPath + ".dat"));
            while (true) {
                String line = TextUtil.readLine(dis, false);
                if (line == null) {
                    break;
                }
                String[] parts = TextUtil.split(line, ';');
                int[] rect = new int[4];
                // Fields 1 to 4 are parsed as ints; a short line or a non-number throws, and the
                // constructor rethrows it.
                rect[0] = Integer.parseInt(parts[1]);
                rect[1] = Integer.parseInt(parts[2]);
                rect[2] = Integer.parseInt(parts[3]);
                rect[3] = Integer.parseInt(parts[4]);
                this.regions.put(parts[0], rect);
            }
            dis.close();
            Main.collectGarbage();
            // The image is loaded only after the index stream is closed and garbage collection has
            // been requested.
            Image atlasImage = Game.loadImage(atlasPath);
            this.spriteNormal = new Sprite(atlasImage);
            this.spriteRot270 = new Sprite(atlasImage);
            this.spriteRot270.setTransform(Sprite.TRANS_ROT270);
            this.spriteRot90 = new Sprite(atlasImage);
            this.spriteRot90.setTransform(Sprite.TRANS_ROT90);
            this.spriteMirror = new Sprite(atlasImage);
            this.spriteMirror.setTransform(Sprite.TRANS_MIRROR);
            this.width = this.spriteNormal.getWidth();
            this.height = this.spriteNormal.getHeight();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void draw(Graphics g, int x, int y, SpriteRegion region) {
        // Standalone images are drawn directly under a full-screen clip, and their transform is
        // ignored.
        if (region.image != null) {
            g.setClip(0, 0, GameScreen.width, GameScreen.height);
            g.drawImage(region.image, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        // Clips to the region, then places the whole atlas sprite so the region's stored offset
        // lands at x,y; the same subtraction is used for all four transforms.
        g.setClip(x, y, region.width, region.height);
        switch (region.transform) {
            case 0: {
                this.spriteNormal.setPosition(x - region.offsetX, y - region.offsetY);
                this.spriteNormal.paint(g);
                break;
            }
            case 1: {
                this.spriteRot270.setPosition(x - region.offsetX, y - region.offsetY);
                this.spriteRot270.paint(g);
                break;
            }
            case 2: {
                this.spriteRot90.setPosition(x - region.offsetX, y - region.offsetY);
                this.spriteRot90.paint(g);
                break;
            }
            case 3: {
                this.spriteMirror.setPosition(x - region.offsetX, y - region.offsetY);
                this.spriteMirror.paint(g);
                break;
            }
        }
        // Resets to a full-screen clip, so the caller's clip is not kept.
        g.setClip(0, 0, GameScreen.width, GameScreen.height);
    }

    public final SpriteRegion findEntry(String spriteName) {
        int rotation = 0;
        int nameLen = spriteName.length();
        // Each suffix is tested separately and trims three characters, so "ship_up" gives the base
        // name "ship" and rotation 1.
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
                // The full name, suffix included, is tried as a resource; on failure the region
                // keeps its constructor values and still gets the rotation.
                result.image = Image.createImage("/res/" + spriteName);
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
     * The unchecked cast to T lets any Throwable, checked ones included, leave the constructor
     * without being declared; the return type only allows the form "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
