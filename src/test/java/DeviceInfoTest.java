/*
 * Checks that describeDevice gives the same decimal integer on every call, and that verifyEntry
 * says false whether or not the table holds the key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Hashtable;

import org.junit.Test;

public class DeviceInfoTest extends EmulatorTest {
    @Test
    public void deviceCodeIsAStableNumber() {
        String code = DeviceInfo.describeDevice();
        // Throws, and so fails the test, if the code is not a decimal int.
        Integer.parseInt(code);
        assertEquals(code, DeviceInfo.describeDevice());
    }

    @Test
    public void entryCheckFailsForMissingAndPresentEntries() {
        Hashtable table = new Hashtable();
        assertFalse(DeviceInfo.verifyEntry(table, "key", 0));
        table.put("key", "hero");
        assertFalse(DeviceInfo.verifyEntry(table, "key", 0));
    }
}
