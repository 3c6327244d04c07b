/**
 * The code hides two tags and the decoding that DeviceInfo.verifyEntry checks. They are not
 * reproduced here: the tags are empty and decode gives an empty array, so no entry verifies.
 */
public final class Decoder {
	public static final byte[] spriteTag = {};
	public static final byte[] deviceTag = {};

	public static byte[] decode(String data, int offset, boolean flag) {
		return new byte[0];
	}
}
