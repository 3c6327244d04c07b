/**
 * Holds an image resource with its own TransformNode, a UV rectangle and a blend mode. execute
 * reads "TextureSize" to overwrite the texture size from string arguments, and "Blending" to pick
 * one of two preset blend values. Other commands do nothing.
 */
public final class Material extends SceneNode {
	TransformNode transform;
	Resource source;
	private int textureWidth = 256;
	private int textureHeight = 256;
	/**
	 * Slots 3 to 6 hold the pixel rectangle u1, v1, u2, v2; slots 0 and 1 are written only when
	 * enabled is set.
	 */
	int[] uvRect;
	private int blendAdd;
	private int blendNormal;
	boolean enabled;
	int blendMode;
	int[] origin = {0, 0, 0};
	int[] scale = {1 << 12};
	int[] zeroOffset = {0};

	public Material(Resource image, boolean usePalette) {
		this.transform = new TransformNode();
		this.blendAdd = 0x05001050;
		this.blendNormal = 0x05001010;
		this.blendMode = this.blendNormal;
		
		this.source = image;
		enabled = false;
		uvRect = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
		// Since width and height are both 1, this stores the rectangle 0, 0, 1, 1.
		setUvRect(0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f);

	}
	
	public final void setUvRect(float u1, float v1, float u2, float v2, float width,
			float height) {
		// textureWidth becomes (int)width, so each scaled value comes out near the raw coordinate:
		// width 64 and u2 32 give 32.
		this.textureWidth = (int)width;
		this.textureHeight = (int)height;
		int u1p = (int)(this.textureWidth * u1 / width);
		int v1p = (int)(this.textureHeight * v1 / height);
		int u2p = (int)(this.textureWidth * u2 / width);
		int v2p = (int)(this.textureHeight * v2 / height);

		uvRect[3 + 0] = u1p;
		uvRect[3 + 1] = v1p;
		uvRect[3 + 2] = u2p;
		uvRect[3 + 3] = v2p;
		if (enabled) {
			uvRect[0] = 1 << 11;
			uvRect[1] = 1 << 11;
		}
	}

	public final MatrixNode getNode() {
		return transform;
	}

	public final void onNodeChanged(Object node) {

	}
	
	public final Object execute(String[] args) {
		if (args[0].equals("TextureSize")) {
			textureWidth = Integer.parseInt(args[1]);
			textureHeight = Integer.parseInt(args[2]);
		} else if (args[0].equals("Blending")) {
			if (args[1].equals("BLEND_ADD")) {
				blendMode = blendAdd;
			} else if (args[1].equals("BLEND_NORMAL")) {
				blendMode = blendNormal;
			}
		}
		return null;
	}
}
