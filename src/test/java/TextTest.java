/*
 * Checks BitmapFont width and wrapping with the /res/ font, and TextUtil's string table and line
 * reading. The font is loaded once and made current, because getTextWidth and wrapText are static
 * and use the current font.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class TextTest extends EmulatorTest {
    @BeforeClass
    public static void loadFont() {
        BitmapFont.setCurrentFont(new BitmapFont("/res/"));
    }

    @Test
    public void widthFromTheMetrics() {
        // A and B are 5 wide, I 3, spacing 1; a character on no page adds nothing.
        assertEquals(12, BitmapFont.getTextWidth("AB"));
        // "ai" measures 10, as "AI" would (5 + 1 + 3 + 1); in "A~9B" the two middle characters add
        // 6 between them.
        assertEquals(10, BitmapFont.getTextWidth("ai"));
        assertEquals(18, BitmapFont.getTextWidth("A~9B"));
        assertEquals(0, BitmapFont.getTextWidth(""));
    }

    @Test(timeout = 5000)
    public void wrapBreaksAtBarAndAtTheWidth() {
        assertEquals("[AB, CD]", Arrays.toString(BitmapFont.wrapText("AB|CD", '|', 100)));
        assertEquals("[AB B:]", Arrays.toString(BitmapFont.wrapText("AB B:", '|', 100)));
        // A word wider than the limit is broken inside the word, and a space stays at the end of
        // the line it follows.
        assertEquals("[AB , ^AAAA, AA]", Arrays.toString(BitmapFont.wrapText("AB ^AAAAAA", '|', 20)));
        assertEquals("[AAA , BBB , CCC]", Arrays.toString(BitmapFont.wrapText("AAA BBB CCC", '|', 30)));
    }

    @Test
    public void tableAndLines() {
        assertEquals("OK", TextUtil.get(24));
        assertEquals("Cancel", TextUtil.get(28));
        assertEquals("Enter number", TextUtil.get(71));
        DataInputStream dis = new DataInputStream(Main.openResource("/res/atlas.dat"));
        // Without the utf8 flag a line is read as ISO-8859-1; splitting at ';' gives the atlas
        // entry's name and numbers.
        assertEquals("[block, 0, 0, 16, 8]", Arrays.toString(TextUtil.split(TextUtil.readLine(dis, false), ';')));
        assertEquals("bar;16;0;8;24", TextUtil.readLine(dis, false));
        assertEquals(null, TextUtil.readLine(dis, false));
    }

    @Test
    public void linesEndAtCrLfAndAtTheEndOfData() {
        // The CR before an LF is dropped, an empty line gives "" rather than null, and the last
        // line needs no line end; null comes only once the data is used up.
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream("a;;b\r\n\nlast".getBytes()));
        assertEquals("[a, , b]", Arrays.toString(TextUtil.split(TextUtil.readLine(dis, false), ';')));
        assertEquals("", TextUtil.readLine(dis, false));
        assertEquals("last", TextUtil.readLine(dis, false));
        assertEquals(null, TextUtil.readLine(dis, false));
    }
}
