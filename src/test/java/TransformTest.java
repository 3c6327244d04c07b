/*
 * Tests TransformNode chains without the emulator: a mixed chain and its inverse, a copy that does
 * not follow later changes to its source, and how translate reuses a reset head before it appends.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.mascotcapsule.micro3d.v3.Vector3D;

public class TransformTest {
    private static Vector3D apply(TransformNode node, Vector3D v) {
        return node.getTransform().transform(v);
    }

    @Test
    public void invertedChainTakesPointBack() {
        TransformNode node = new TransformNode();
        node.translate(100, -40, 25);
        node.rotate(0, 1, 0, (float) (Math.PI / 2));
        // translate returns the link it filled or added, so setScale here applies to that link of
        // the chain.
        node.translate(0, 0, 0).setScale(2, 2, 2);
        node.translate(7, 0, -3);
        TransformNode inverse = (TransformNode) node.duplicate();
        inverse.invert();
        Vector3D moved = apply(node, new Vector3D(30, 20, 10));
        Vector3D back = apply(inverse, moved);
        // The tolerance of 2 covers rounding through the rotation, the scale and the inverse.
        assertEquals(30, back.getX(), 2);
        assertEquals(20, back.getY(), 2);
        assertEquals(10, back.getZ(), 2);
    }

    @Test
    public void duplicateIsIndependentOfItsSource() {
        TransformNode node = new TransformNode();
        node.translate(5, 0, 0);
        node.translate(0, 6, 0);
        MatrixNode copy = node.duplicate();
        node.reset();
        node.translate(-1, -1, -1);
        Vector3D p = apply((TransformNode) copy, new Vector3D(0, 0, 0));
        assertEquals(5, p.getX());
        assertEquals(6, p.getY());
    }

    @Test
    public void translateFillsResetHeadThenAppends() {
        TransformNode node = new TransformNode();
        node.rotate(0, 0, 1, 1);
        node.reset();
        // After reset the head is filled again, so the first translate returns the node itself;
        // the second translate adds a TRANSLATION link as next.
        assertEquals(node, node.translate(1, 2, 3));
        MatrixNode tail = node.translate(4, 5, 6);
        assertEquals(node.next, tail);
        assertEquals(MatrixNode.TRANSLATION, tail.type);
    }
}
