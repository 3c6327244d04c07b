import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Sets up MicroEmulator's device in the test JVM as its Headless start does; each test class
 * runs in a JVM of its own.
 */
public abstract class EmulatorTest {
    @BeforeClass
    public static void startDevice() {
        start();
    }

    static void start(String... args) {
        System.setProperty("java.awt.headless", "true");
        Headless.main(args);
    }
}
