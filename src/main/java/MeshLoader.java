/*
 * Reads face data from a binary stream. A count byte comes first, and if its high bit is set two
 * more bytes are skipped. Each face starts with a length byte; if that byte's high bit is set, the
 * face stores one 7-bit value. Otherwise the face holds that many triples of x, y and material
 * index shorts. The bounding box uses only face 0, adding each referenced SpriteRegion's size to
 * its position.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class MeshLoader {
	public short[][] faces;
	public int width;
	public int height;
	public boolean visible;
	public int reserved;
	public SpriteRegion[] materials;
	public int minX;
	public int minY;
	public MeshLoader() {
		visible = true;
		reserved = 0;
	}

	public final void read(DataInputStream input, SpriteRegion[] materials) throws IOException {
		int length;
		int faceCount = input.readUnsignedByte();
                this.materials = materials;
		if ((faceCount & (1 << 7)) != 0) {
			input.readByte();
			input.readByte();
			faceCount &= 127;
		}

		faces = new short[faceCount][];
		minY = Integer.MAX_VALUE;
		minX = Integer.MAX_VALUE;
		width = Integer.MIN_VALUE;
		height = Integer.MIN_VALUE;
		for (int i = 0; i < faceCount; i++) {
			if (((length = input.readUnsignedByte()) & (1 << 7)) != 0) {
				faces[i] = new short[1];
				faces[i][0] = (short)(length & 127);
			} else {
				faces[i] = new short[length * 3];
				for (int vi = 0; vi < faces[i].length; vi += 3) {
					SpriteRegion texture;
					short x = faces[i][vi + 0] = input.readShort();
					short y = faces[i][vi + 1] = input.readShort();
					short mi = faces[i][vi + 2] = input.readShort();
					// The top bit is masked off only for the lookup; the stored short keeps it.
					mi = (short)(mi & 32767);
					texture = materials[mi];
					if (i == 0) {
						if (x < minX) {
							minX = x;
						}
						if (y < minY) {
							minY = y;
						}

						if (x + texture.width > width) {
							width = x + texture.width;
						}
						if (y + texture.height > height) {
							height = y + texture.height;
						}
						
					}
				}
			}
		}
                // This turns the far edges into sizes: x 10 with a region 20 wide gives width 30
                // minus 10, which is 20.
                width = width - minX;
                height = height - minY;
	}
}
