/**
 * Hashes a string by h = 31 * h + char, as String.hashCode does.
 */
public final class HashUtil {
	public static int hash(String s) {
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			h = 31 * h + s.charAt(i);
		}
		return h;
	}
}
