/*
 * Tests ParticleSystem's pool and rendering, and the Material it draws with, in the emulator. Each
 * test gets a new system on a fresh GameEntity and a particle material in slot 3 of Scene.models.
 * The private particle array is read by reflection, and a particle counts as alive when its life
 * is 0 or more.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.mascotcapsule.micro3d.v3.Texture;

public class ParticleTest extends EmulatorTest {
    private Material material;
    private GameEntity emitter = new GameEntity();
    private ParticleSystem system = new ParticleSystem(emitter);

    @Before
    public void setUp() throws IOException {
        material = new Material(new Resource(new Texture("/res/particle.bmp", false), null), false);
        Scene.models = new Material[] {null, null, null, material};
        // A new pool's particles have life 0; one update frees them.
        system.updateParticles();
    }

    private int alive() throws Exception {
        Field field = ParticleSystem.class.getDeclaredField("particles");
        field.setAccessible(true);
        int count = 0;
        for (Particle particle : (Particle[]) field.get(system)) {
            count += particle.life >= 0 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void emitRevivesTwentyAndUpdatesFreeThem() throws Exception {
        system.emit(new int[] {0, 0, 0}, 0, 0);
        assertEquals(20, alive());
        for (int i = 0; i < 10; i++) {
            system.updateParticles();
        }
        // The 20 particles still count after ten updates, and all of them are freed by the
        // eleventh.
        assertEquals(20, alive());
        system.updateParticles();
        assertEquals(0, alive());
    }

    @Test
    public void emitRevivesOnlyFreeParticles() throws Exception {
        for (int i = 0; i < 8; i++) {
            system.emit(new int[] {0, 0, 0}, 0, 0);
        }
        // Eight emits of 20 would make 160, but the count stops at 150, so the eighth emit finds
        // only 10 particles free.
        assertEquals(150, alive());
    }

    private float renderedAngle() {
        system.emit(new int[] {0, 0, 0}, 0, 0);
        SceneRenderer renderer = new SceneRenderer();
        renderer.bind(Image.createImage(40, 40).getGraphics());
        system.renderParticles(renderer);
        renderer.release();
        float angle = material.transform.getValue(3);
        // The material gets the same angle twice: in degrees in its transform, and at 4096 a turn
        // in uvRect[2]; for example, 135 degrees gives 1536.
        assertEquals((int) (angle * 4096 / 360), material.uvRect[2]);
        return angle;
    }

    @Test
    public void renderHandsTheSpriteAngleToTheMaterial() {
        float angle = renderedAngle();
        assertTrue(angle > 90 && angle < 180);
        // Mirroring the emitter moves the angle from the 90 to 180 range into 0 to 90.
        emitter.mirrored = true;
        angle = renderedAngle();
        assertTrue(angle > 0 && angle < 90);
    }

    @Test
    public void materialCommands() {
        material.execute(new String[] {"Blending", "BLEND_ADD"});
        assertEquals(0x05001050, material.blendMode);
        material.execute(new String[] {"Blending", "BLEND_OTHER"});
        // A mode name that is not recognised leaves blendMode unchanged.
        assertEquals(0x05001050, material.blendMode);
        material.execute(new String[] {"Blending", "BLEND_NORMAL"});
        assertEquals(0x05001010, material.blendMode);
        assertEquals(null, material.execute(new String[] {"TextureSize", "64", "32"}));
        try {
            // TextureSize needs numeric sizes, so "wide" throws NumberFormatException.
            material.execute(new String[] {"TextureSize", "wide", "32"});
            throw new AssertionError();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void setUvRectFillsTheRectangle() {
        material.setUvRect(2.5f, 1, 10, 8, 16, 16);
        // Slots 3 to 6 take the first four arguments cut to ints, so 2.5 becomes 2. Slots 0 and 1
        // stay 0 until enabled is set, and then read 2048 here.
        assertEquals("[0, 0, 0, 2, 1, 10, 8, 0]", java.util.Arrays.toString(material.uvRect));
        material.enabled = true;
        material.setUvRect(0, 0, 1, 1, 1, 1);
        assertEquals("[2048, 2048, 0, 0, 0, 1, 1, 0]", java.util.Arrays.toString(material.uvRect));
    }
}
