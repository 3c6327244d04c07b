/*
 * Stand-in for the phone's micro3d v3 renderer, which no registry serves: only the members this
 * project calls. No mesh and no perspective: each figure or primitive vertex is a small filled
 * mark at the layout's centre, moved by the x and y that the layout's transform gives it.
 */
package com.mascotcapsule.micro3d.v3;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
    private Graphics target;

    public final void bind(Object target) {
        this.target = (Graphics) target;
    }

    public final void release(Object target) {
        this.target = null;
    }

    public final void flush() {
    }

    public final void renderFigure(Figure figure, int x, int y, FigureLayout layout, Effect3D effect) {
        mark(x, y, layout, new Vector3D(0, 0, 0), 0xFFFFFF, 8);
    }

    public final void renderPrimitives(Texture texture, int x, int y, FigureLayout layout, Effect3D effect,
            int command, int count, int[] vertices, int[] normals, int[] textureCoords, int[] colors) {
        for (int i = 0; i + 2 < vertices.length; i += 3) {
            mark(x, y, layout, new Vector3D(vertices[i], vertices[i + 1], vertices[i + 2]), 0xFFA000, 3);
        }
    }

    private void mark(int x, int y, FigureLayout layout, Vector3D point, int color, int size) {
        Vector3D p = layout.affineTrans.transform(point);
        target.setColor(color);
        target.fillRect(layout.centerX + x + p.x - size / 2, layout.centerY + y + p.y - size / 2, size, size);
    }
}
