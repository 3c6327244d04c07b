/**
 * Linked chain of transform steps. Each node is either an empty MATRIX slot or a translation,
 * rotation or scale holding up to four values. translate and rotate fill the first empty slot or
 * append a node made by the subclass's copyNode. invert reverses the chain and undoes each step,
 * and duplicate copies it node by node. The mutating methods call markDirty(0).
 */
public abstract class MatrixNode extends BaseObject {
	public int type = 0;
	public static final int MATRIX = 0;
	public static final int TRANSLATION = 1;
	public static final int ROTATION = 2;
	public static final int SCALE = 3;
	/**
	 * These are x, y, z plus 1 for a translation or the angle for a rotation; a scale leaves slot
	 * 3 as it was.
	 */
	private float[] values = new float[4];
	protected MatrixNode next = null;
		

	protected abstract MatrixNode copyNode();


	/**
	 * The step is copied through the setters, so subclass overrides also rebuild their own data; a
	 * MATRIX source copies nothing.
	 */
	private void copyFrom(MatrixNode other) {
		if (other.type == MatrixNode.TRANSLATION) {
			setTranslation(other.getValue(0), other.getValue(1),
					other.getValue(2));
		}
		if (other.type == MatrixNode.SCALE) {
			setScale(other.getValue(0), other.getValue(1),
					other.getValue(2));
		}		
		if (other.type == MatrixNode.ROTATION) {
			setRotation(other.getValue(0), other.getValue(1), other.getValue(2),
					other.getValue(3));
		}
				
		this.markDirty(0);
	}	
	
	public void reset() {
		type = MATRIX;
		next = null;
		if (values.length != 4) {
			values = new float[4];
		}
		markDirty(0);
	}
	
	public void setTranslation(float x, float y, float z) {
		type = MatrixNode.TRANSLATION;
		values[0] = x;
		values[1] = y;
		values[2] = z;
		values[3] = 1;
		markDirty(0);
	}
		
	public void setRotation(float x, float y, float z, float angle) {
		type = MatrixNode.ROTATION;
		values[0] = x;
		values[1] = y;
		values[2] = z;
		values[3] = angle;
		markDirty(0);
	}

	public void setScale(float x, float y, float z) {
		type = MatrixNode.SCALE;
		values[0] = x;
		values[1] = y;
		values[2] = z;
		markDirty(0);
	}

	public final float getValue(int index) {
		if (type != MatrixNode.TRANSLATION && type != MatrixNode.SCALE &&
				type != MatrixNode.ROTATION) {
			// A MATRIX node holds no step, so every index reads as NaN.
			return Float.NaN;
		}
		return values[index];
	}
    
	private void negate() {
		if (type == MatrixNode.TRANSLATION) {
			setTranslation(-getValue(0), -getValue(1), -getValue(2));
		} else if (type == MatrixNode.SCALE) {			
			// A scale is undone by its reciprocal, so 2 becomes 0.5 and a zero factor becomes
			// infinity.
			setScale(1 / getValue(0), 1 / getValue(1), 1 / getValue(2));
		} else if (type == MatrixNode.ROTATION) {
			// A rotation is undone by negating the angle about the same axis.
			setRotation(getValue(0), getValue(1), getValue(2), -getValue(3));
		}
		markDirty(0);
	}
	
	private void append(MatrixNode other) {
		// Walks to the tail and marks each node it passes dirty.
		for (MatrixNode node = this;;) {
			node.markDirty(0);
			if (node.next == null) {
				node.next = other;
				break;
			}
			node = node.next;
		}
	}
	
	
	public final MatrixNode translate(float x, float y, float z) {
		for (MatrixNode node = this;;) {
			node.markDirty(0);
			// An empty MATRIX node is reused in place; otherwise a new node goes at the tail.
			// Either way, the node now holding the step is returned.
			if (node.type == MatrixNode.MATRIX) {
				node.setTranslation(x, y, z);
				return node;
			} else if (node.next == null) {
				node.next = node.copyNode();
				node.next.setTranslation(x, y, z);
				return node.next;
			} else {
				node = node.next;
			}
		}
	}
				
	public final MatrixNode rotate(float ax, float ay, float az, float angle) {		
		for (MatrixNode node = this;;) {
			node.markDirty(0);
			if (node.type == MatrixNode.MATRIX) {
				node.setRotation(ax, ay, az, angle);
				return node;
			} else if (node.next == null) {
				node.next = node.copyNode();
				node.next.setRotation(ax, ay, az, angle);
				return node.next;
			} else {
				node = node.next;
			}
		}
	
	}
	
	// reverses the chain and undoes each step
	public final void invert() {
		markDirty(0);
		MatrixNode current = next;
		// The copy of this node's step becomes the new tail, because this node itself is
		// overwritten at the end.
		MatrixNode reverse = copyNode();
		reverse.copyFrom(this);
		reverse.next = null;
		// For a chain A, B, C, the result is C, B, A', with each step negated. B and C are
		// relinked in place, not copied.
		while (current != null) {
			reverse.negate();
			MatrixNode next = current.next;
			current.next = reverse;
			reverse = current;
			current = next;
		}
		reverse.negate();
		// The type is reset first because copyFrom only assigns a step when the source has one.
		type = MATRIX;
		copyFrom(reverse);
		next = reverse.next;
	}

	public final MatrixNode duplicate() {
		// copyNode gives fresh nodes, but append walks from the head each time, so the cost grows
		// with the square of the chain length.
		MatrixNode first = copyNode();		
		first.copyFrom(this);
		for (MatrixNode current = next; current != null; current = current.next) {
			MatrixNode newNode = copyNode();
                        newNode.copyFrom(current);
                        first.append(newNode);
		}
		return first;
	}
}
