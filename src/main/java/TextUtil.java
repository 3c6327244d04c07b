import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class TextUtil {
    private static Hashtable strings;

    /**
     * The next line without its line end, or null at the end of the data. A read error ends the
     * data too.
     */
    public static String readLine(DataInputStream dis, boolean utf8) {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b = -1;
        try {
            while ((b = dis.read()) != -1 && b != '\n') {
                if (b != '\r') {
                    line.write(b);
                }
            }
            if (b == -1 && line.size() == 0) {
                return null;
            }
            return new String(line.toByteArray(), utf8 ? "UTF-8" : "ISO-8859-1");
        } catch (IOException ioe) {
            return null;
        }
    }

    public static String[] split(String s, char separator) {
        Vector fields = new Vector();
        int start = 0;
        for (int end; (end = s.indexOf(separator, start)) != -1; start = end + 1) {
            fields.addElement(s.substring(start, end));
        }
        fields.addElement(s.substring(start));
        String[] result = new String[fields.size()];
        fields.copyInto(result);
        return result;
    }

    /**
     * The string of that id from the table in /res/text.dat, one "id;text" a line.
     */
    public static String get(int id) {
        if (strings == null) {
            strings = new Hashtable();
            DataInputStream dis = new DataInputStream(Main.openResource("/res/text.dat"));
            for (String line; (line = readLine(dis, true)) != null;) {
                String[] parts = split(line, ';');
                strings.put(parts[0], parts[1]);
            }
        }
        return (String) strings.get(String.valueOf(id));
    }
}
