/**
 * Scene object that owns one MatrixNode; setNode and getNode both mark it dirty.
 */
public abstract class SceneNode extends BaseObject {
	private MatrixNode node;
				
        public final void setNode(MatrixNode node) {
		if (this.node != null) {
			this.node.onDetach(this);
		}
		this.node = node;
		this.node.onAttach(this);
		markDirty(0);
	}
		
	public MatrixNode getNode() {
		markDirty(0);
		return node;
	}
}
