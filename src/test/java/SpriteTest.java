/*
 * Checks SpriteLibrary lookups and drawing against a test atlas whose pixel colours encode their
 * own coordinates, so the colour of a drawn corner tells which atlas pixel landed there.
 * assertDrawn fills a 64 by 64 image with blue, draws the region at (20, 20), and checks its
 * corners, the blue just outside and the restored clip. The last test feeds MeshLoader a
 * hand-built stream and checks its faces and bounds.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SpriteTest extends EmulatorTest {
    private SpriteLibrary library = new SpriteLibrary("/test/atlas");

    /** The test atlas's pixel (x, y) has red x * 8 and green y * 8. */
    private static int atlas(int x, int y) {
        return (x * 8) << 16 | (y * 8) << 8;
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** Draws the region at (20, 20) and checks its corners and the pixels just past them. */
    private void assertDrawn(String name, int w, int h, int topLeft, int bottomRight) {
        SpriteRegion region = library.findEntry(name);
        assertEquals(w, region.width);
        assertEquals(h, region.height);
        Image image = Image.createImage(64, 64);
        Graphics g = image.getGraphics();
        g.setColor(0x0000FF);
        g.fillRect(0, 0, 64, 64);
        GameScreen.width = 64;
        GameScreen.height = 64;
        library.draw(g, 20, 20, region);
        assertEquals(name, topLeft, pixel(image, 20, 20));
        assertEquals(name, bottomRight, pixel(image, 20 + w - 1, 20 + h - 1));
        assertEquals(0x0000FF, pixel(image, 19, 20));
        assertEquals(0x0000FF, pixel(image, 20 + w, 20 + h - 1));
        assertEquals(0x0000FF, pixel(image, 20, 20 + h));
        // The clip must be back to the full width after draw, so drawing one region does not limit
        // later drawing.
        assertEquals(64, g.getClipWidth());
    }

    @Test
    public void regionsByNameAndTurned() {
        // block spans atlas x 4 to 13 and y 2 to 7. _up and _dn turn it into 6 by 10 with the
        // corners swapped opposite ways, and _mr mirrors it, so its top-left shows x 13.
        assertDrawn("block", 10, 6, atlas(4, 2), atlas(13, 7));
        assertDrawn("block_up", 6, 10, atlas(13, 2), atlas(4, 7));
        assertDrawn("block_dn", 6, 10, atlas(4, 7), atlas(13, 2));
        assertDrawn("block_mr", 10, 6, atlas(13, 2), atlas(4, 7));
    }

    @Test
    public void unknownNameFallsBackToItsImage() {
        SpriteRegion region = library.findEntry("icon.png");
        assertEquals(12, region.image.getWidth());
        assertEquals(12, region.height);
        // A name with no entry still gives a region with no image and zero size, but the _mr
        // suffix still sets transform 3.
        SpriteRegion missing = library.findEntry("none_mr");
        assertEquals(null, missing.image);
        assertEquals(0, missing.width);
        assertEquals(3, missing.transform);
    }

    @Test
    public void layoutGivesFacesAndBoundsOfFaceZero() throws IOException {
        SpriteRegion wide = new SpriteRegion(library);
        wide.width = 16;
        wide.height = 8;
        SpriteRegion tall = new SpriteRegion(library);
        tall.width = 8;
        tall.height = 16;
        byte[] data = {(byte) 0x82, 9, 9, 2, 0, 3, 0, 4, 0, 0, 0, 10, -1, -2, (byte) 0x80, 1, (byte) 0x85};
        MeshLoader layout = new MeshLoader();
        layout.read(new DataInputStream(new ByteArrayInputStream(data)), new SpriteRegion[] {wide, tall});
        // The bounds take in the regions' sizes, giving width and height 16. Face 0's sixth entry
        // keeps its high bit, which GameScreen.paint masks off.
        assertEquals(2, layout.faces.length);
        assertEquals(3, layout.minX);
        assertEquals(-2, layout.minY);
        assertEquals(16, layout.width);
        assertEquals(16, layout.height);
        assertEquals((short) 0x8001, layout.faces[0][5]);
        assertEquals(1, layout.faces[1].length);
        assertEquals(5, layout.faces[1][0]);
    }
}
