import java.util.Vector;

/**
 * Base of scene objects: it keeps the owners it is attached to and tells them when it changes.
 */
public abstract class BaseObject {
	private Vector owners = new Vector();

	public void onAttach(BaseObject owner) {
		owners.addElement(owner);
	}

	public void onDetach(BaseObject owner) {
		owners.removeElement(owner);
	}

	/**
	 * Calls onNodeChanged(this) on each owner.
	 */
	public void markDirty(int flags) {
		for (int i = 0; i < owners.size(); i++) {
			((BaseObject)owners.elementAt(i)).onNodeChanged(this);
		}
	}

	public abstract Object execute(String[] args);

	public abstract void onNodeChanged(Object node);
}
