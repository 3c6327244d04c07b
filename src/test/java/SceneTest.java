/*
 * Renders a FigureNode through a SceneRenderer into a 40 by 40 image, and checks the camera, the
 * animation frame, the light direction and the dirty flags that node changes raise. Each test
 * builds a fresh renderer and node. render binds, draws and releases, in the same order
 * GameScreen.paint uses.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.Vector3D;

public class SceneTest extends EmulatorTest {
    private SceneRenderer renderer;
    private Figure figure;
    private FigureNode node;
    private Image image;

    @Before
    public void setUp() throws IOException {
        renderer = new SceneRenderer();
        figure = new Figure("/res/figure.mbac");
        node = new FigureNode(new Resource(null, new Resource[] {new Resource(figure, null), null,
                new Resource(new ActionTable("/res/figure.mtra"), null)}));
        image = Image.createImage(40, 40);
    }

    private void render() {
        renderer.bind(image.getGraphics());
        node.render(renderer);
        renderer.release();
    }

    @Test
    public void figureIsLaidOutWithTheMovedCamera() {
        renderer.listener.getNode().translate(10, -6, 0);
        node.setFrame(0.5f);
        render();
        // The layout holds the camera move inverted: moving the camera by (10, -6) shifts the
        // figure by (-10, 6), from the centre (20, 20) to the pixel at (10, 26).
        assertEquals(-10, renderer.figureLayout.affineTrans.m03);
        assertEquals(6, renderer.figureLayout.affineTrans.m13);
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 20 - 10, 20 + 6, 1, 1);
        assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
        assertEquals(15, figure.frame);
    }

    @Test
    public void lightDirectionFollowsTheListener() {
        render();
        Vector3D ahead = renderer.lights[0].light.direction;
        // Unturned, the light points along +z at 8192. A quarter turn of the listener about y
        // swings it to -x, within a tolerance of 16 for rounding.
        assertEquals(8192, ahead.getZ());
        renderer.listener.getNode().rotate(0, 1, 0, (float) (Math.PI / 2));
        render();
        Vector3D turned = renderer.lights[0].light.direction;
        assertEquals(-8192, turned.getX(), 16);
        assertEquals(0, turned.getZ(), 16);
        assertEquals(renderer.lights[0].light, renderer.effect.light);
    }

    @Test
    public void onlyListenerAndLightChangesRaiseFlags() {
        render();
        renderer.dirty = false;
        renderer.lightDirty = false;
        // Moving the figure's own node raises neither flag; a light's node raises only lightDirty,
        // and the listener's node raises dirty.
        node.getNode().translate(1, 1, 1);
        assertFalse(renderer.dirty || renderer.lightDirty);
        renderer.lights[0].getNode().translate(1, 1, 1);
        assertTrue(renderer.lightDirty);
        assertFalse(renderer.dirty);
        renderer.listener.getNode().reset();
        assertTrue(renderer.dirty);
    }
}
