/*
 * Holds a keyed check, a device fingerprint and trigonometry tables built when the class loads.
 * verifyEntry decodes a hashtable value through Decoder and compares it with a fixed byte tag.
 * describeDevice hashes the platform property together with system font metrics into a decimal
 * string.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Font;

public final class DeviceInfo {
    private static final byte[] platformTag = {104, 101, 114, 111};
    private static final float[] cosTable = new float[30];
    private static final int[] cosFixed = new int[30];
    private static final int[] sinFixed = new int[30];
    public static final String lookupKey = new String(Decoder.deviceTag);

    /**
     * A missing key or a failing decode returns false rather than throwing.
     */
    public static boolean verifyEntry(Hashtable table, String key, int offset) {
        boolean valid = false;
        try {
            String encoded = (String) table.get(key);
            String decoded = new String(Decoder.decode(encoded, offset, false));
            valid = decoded.equals(new String(platformTag));
        } catch (Exception ex) {
        }
        return valid;
    }

    public static String describeDevice() {
        String info = "";
        try {
            info = System.getProperty("microedition.platform");
            info = info != null ? info : "";
            int[] sizes = {16, 0, 8};
            for (int i = 0; i < sizes.length; i++) {
                // Face 0 is the system face. Sizes 16, 0 and 8 are large, medium and small, and
                // only the medium font is bold; each font measures the string built so far, so
                // every step depends on the previous one.
                Font f = Font.getFont(0, (i == 1 ? 1 : 0), sizes[i]);
                if (f != null) {
                    info = new StringBuffer().append(info)
                        .append(f.stringWidth(info))
                        .append(new Integer(f.getHeight()).toString())
                        .append(new Integer(f.getBaselinePosition()).toString())
                        .toString();
                }
            }
        } catch (Exception ex) {
            // Any failure hashes the fixed text "error" instead.
            info = "error";
        }
        return new StringBuffer().append("").append(HashUtil.hash(info)).toString();
    }

    static {
        for (int i = 0; i < cosTable.length; i++) {
            // Entry i is cos(i·π/30), so the 30 entries cover angles from 0 up to just under π.
            cosTable[i] = (float) Math.cos(((float) i * 3.141592653589793) / (float) cosTable.length);
        }
        for (int i = 0; i < cosFixed.length; i++) {
            // Fixed-point values scaled by 4096 for angles i·π/120, covering 0 up to just under
            // π/4; i = 0 gives cos 4096 and sin 0.
            cosFixed[i] = (int) (Math.cos(((((double) i * 3.141592653589793) / 4.0) / (double) cosFixed.length)) * 4096.0);
            sinFixed[i] = (int) (Math.sin(((((double) i * 3.141592653589793) / 4.0) / (double) cosFixed.length)) * 4096.0);
        }
    }
}
