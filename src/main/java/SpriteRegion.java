import javax.microedition.lcdui.Image;

/**
 * A named rectangle of a SpriteLibrary atlas, or an image of its own.
 */
public final class SpriteRegion {
    public Image image;
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public int transform;
    private SpriteLibrary library;

    public SpriteRegion(SpriteLibrary library) {
        this.library = library;
    }

    /**
     * Moves the rectangle to where it lies in the atlas as SpriteLibrary.draw turns it: 1 is
     * TRANS_ROT270, 2 TRANS_ROT90, 3 TRANS_MIRROR.
     */
    public final void setTransform(int t) {
        this.transform = t;
        int x = this.offsetX;
        int y = this.offsetY;
        int w = this.width;
        if (t == 1) {
            this.offsetX = y;
            this.offsetY = library.width - x - w;
        } else if (t == 2) {
            this.offsetX = library.height - y - this.height;
            this.offsetY = x;
        } else if (t == 3) {
            this.offsetX = library.width - x - w;
        }
        if (t == 1 || t == 2) {
            this.width = this.height;
            this.height = w;
        }
    }
}
