/*
 * MatrixNode that mirrors each step into a micro3d AffineTrans in fixed point, where 4096 stands
 * for 1.0. getTransform multiplies down the chain, giving next's composite times this node's
 * matrix, and always returns a new copy. Each setter calls the base setter first, then rebuilds
 * trans from identity.
 */
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Vector3D;

public final class TransformNode extends MatrixNode {

	private AffineTrans trans;

	public TransformNode()
	{
		trans = new AffineTrans();
		trans.setIdentity();
	}
	
	protected final MatrixNode copyNode() {
		return new TransformNode();
	}		

	final AffineTrans getTransform() {
		if (next != null) {
			AffineTrans nnode = new AffineTrans(((TransformNode)next).getTransform());
			nnode.mul(trans);
			return nnode;
		} else {
			return new AffineTrans(trans);
		}
	
	}	

        public final void reset() {
		super.reset();
		// Restoring identity keeps trans consistent with the MATRIX type.
		trans.setIdentity();
	}
	
	public final void setRotation(float x, float y, float z, float angle) {
		super.setRotation(x, y, z, angle);
		Vector3D axis = new Vector3D((int)(x * 4096), (int)(y * 4096),
				(int)(z * 4096));
		// Radians become 4096 units per turn, so pi/2 gives 1024.
		int s = (int)(4096 * angle / (3.14159265f * 2));
		trans.setIdentity();
		trans.setRotation(axis, s);
	}
		
	public final void setTranslation(float x, float y, float z) {
		super.setTranslation(x, y, z);
		trans.setIdentity();
		// Translation is stored unscaled, unlike the scale factors and the rotation axis.
		trans.m03 = (int)x;
		trans.m13 = (int)y;
		trans.m23 = (int)z;
	}


	
	public final void setScale(float x, float y, float z) {
		super.setScale(x, y, z);
		trans.setIdentity();
		// A scale of 0.5 becomes 2048.
		trans.m00 = (int)(x * 4096);
		trans.m11 = (int)(y * 4096);
		trans.m22 = (int)(z * 4096);
	}
	
    public final Object execute(String args[]) {
		return null;
	}
	
	

	public final void onNodeChanged(Object node) {

	}
}
