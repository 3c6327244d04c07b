import com.mascotcapsule.micro3d.v3.Light;

/**
 * A light on its own transform; type 1 gives it a directional Light, 0 none.
 */
public final class LightSource extends SceneNode {
	Light light;
	int dirIntensity = 1 << 12;
	int ambientIntensity = 1 << 10;

	public LightSource() {
		setNode(new TransformNode());
	}

	public final void setType(int type) {
		light = type == 1 ? new Light() : null;
	}

	public final Object execute(String[] args) {
		return null;
	}

	public final void onNodeChanged(Object node) {
		markDirty(0);
	}
}
