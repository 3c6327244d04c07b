/*
 * Builds every game part in the constructor, then a separate thread runs the loop in run while the
 * event thread calls paint and the key handlers. The constructor must finish before run or paint:
 * it fills the static width and height and the font, sprite regions, layout, renderer, figure,
 * particle material and player they use. It sets Game.state to 5 last. Each loop pass reads the
 * flags KeyState keeps from key events, updates the particles, animation and camera, then repaints
 * and sleeps 50 ms.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.Texture;

/**
 * The game's canvas: it sets every part going and runs the loop at about 20 frames a second.
 */
public final class GameScreen extends Canvas implements Runnable {
    public static int width;
    public static int height;
    private BitmapFont font;
    private SpriteLibrary sprites;
    private SpriteRegion[] regions;
    private MeshLoader layout;
    private SceneRenderer renderer;
    private FigureNode figure;
    private ParticleSystem particles;
    private String device;
    private String[] help;
    private String entered = "";
    private int tick;
    private int cameraX;
    private int cameraY;

    GameScreen() throws IOException {
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        font = new BitmapFont("/res/");
        BitmapFont.setCurrentFont(font);
        sprites = new SpriteLibrary("/res/atlas");
        // The order matters: the layout's faces pick regions by their index in this array.
        String[] names = {"block", "block_up", "block_dn", "block_mr", "icon.png"};
        regions = new SpriteRegion[names.length];
        for (int i = 0; i < names.length; i++) {
            regions[i] = sprites.findEntry(names[i]);
        }
        layout = new MeshLoader();
        layout.read(new DataInputStream(Main.openResource("/res/layout")), regions);
        renderer = new SceneRenderer();
        figure = new FigureNode(new Resource(null, new Resource[] {new Resource(new Figure("/res/figure.mbac"), null),
                null, new Resource(new ActionTable("/res/figure.mtra"), null)}));
        // Only slot 3 is filled, because particles are drawn with the material at that index; the
        // other slots stay null.
        Scene.models = new Material[4];
        Scene.models[3] = new Material(new Resource(new Texture("/res/particle.bmp", false), null), false);
        // Additive blending, so overlapping sparks brighten each other rather than cover each
        // other.
        Scene.models[3].execute(new String[] {"Blending", "BLEND_ADD"});
        GameLogic.player = new GameEntity();
        // The system is tied to the player entity, whose mirrored flag changes the angle at which
        // sparks are drawn.
        particles = new ParticleSystem(GameLogic.player);
        device = DeviceInfo.describeDevice();
        // The help is split at each '|', and each part is wrapped to the screen width less 8
        // pixels, since paint draws the text at x 4.
        help = BitmapFont.wrapText("FIRE SENDS SPARKS, ARROWS MOVE|LEFT SOFT KEY ENTERS A NUMBER", '|', width - 8);
        Game.state = 5;
    }

    public final void run() {
        while (true) {
            if (KeyState.fireHeld) {
                particles.emit(new int[] {0, 0, 0}, 0, 0);
            }
            particles.updateParticles();
            // tick runs from 0 to 39, so setFrame gets 0.0 up to 0.975 and the animation repeats
            // every 40 passes; for example, tick 20 gives 0.5.
            tick = (tick + 1) % 40;
            figure.setFrame(tick / 40.0f);
            // The camera is rebuilt only while a direction is held: reset and then translate set
            // its position outright, so repeated moves do not build up in the node's chain.
            if (KeyState.leftHeld || KeyState.rightHeld || KeyState.upHeld || KeyState.downHeld) {
                // Opposite keys cancel each other: left and right held together add -2 + 2 = 0.
                cameraX += (KeyState.leftHeld ? -2 : 0) + (KeyState.rightHeld ? 2 : 0);
                cameraY += (KeyState.upHeld ? -2 : 0) + (KeyState.downHeld ? 2 : 0);
                MatrixNode camera = renderer.listener.getNode();
                camera.reset();
                camera.translate(cameraX, cameraY, 0);
            }
            if (KeyState.leftSoftHeld) {
                // show blocks until the dialog is answered, so the loop pauses meanwhile; only a
                // true result (OK) replaces the shown text.
                TextInputDialog dialog = new TextInputDialog(12, 3, 0);
                if (dialog.show()) {
                    entered = dialog.inputText;
                }
                // Clears every flag, so the soft key that opened the dialog does not stay held and
                // open it again on the next pass.
                KeyState.clearAll();
            }
            repaint();
            // Waits until the paint has run, so each frame is drawn before the sleep and the next
            // update.
            serviceRepaints();
            try {
                Thread.sleep(50L);
            } catch (InterruptedException ie) {
            }
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0x000040);
        g.fillRect(0, 0, width, height);
        // The 3D pass comes first, between bind and release, so the 2D sprites and text drawn
        // afterwards lie on top of it.
        renderer.bind(g);
        figure.render(renderer);
        particles.renderParticles(renderer);
        renderer.release();
        // Shows a row of every region, 22 pixels apart, along the top.
        for (int i = 0; i < regions.length; i++) {
            sprites.draw(g, 4 + i * 22, 4, regions[i]);
        }
        // Face 0 is read as triples of x, y and region index; the index is masked with 32767 to
        // drop the high bit, so (short) 0x8001 picks region 1.
        short[] face = layout.faces[0];
        for (int i = 0; i < face.length; i += 3) {
            sprites.draw(g, 4 + face[i], 30 + face[i + 1], regions[face[i + 2] & 32767]);
        }
        // The device code and the entered text sit 12 pixels apart near the bottom; the help lines
        // start at y 70.
        font.drawText(g, device, 4, height - 40, Graphics.TOP | Graphics.LEFT);
        font.drawText(g, entered, 4, height - 28, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < help.length; i++) {
            font.drawText(g, help[i], 4, 70 + i * 12, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected final void keyPressed(int keyCode) {
        KeyState.onKeyEvent(keyCode, true, this);
    }

    protected final void keyReleased(int keyCode) {
        KeyState.onKeyEvent(keyCode, false, this);
    }
}
