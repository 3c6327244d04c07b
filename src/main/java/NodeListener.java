import com.mascotcapsule.micro3d.v3.FigureLayout;

/**
 * The camera: a scene node on its own transform, with the layout that figures are drawn through.
 */
public final class NodeListener extends SceneNode {
	private FigureLayout layout = new FigureLayout();

	public NodeListener() {
		setNode(new TransformNode());
	}

	public final FigureLayout getLayout() {
		return layout;
	}

	public final Object execute(String[] args) {
		return null;
	}

	public final void onNodeChanged(Object node) {
		markDirty(0);
	}
}
