/*
 * Stand-in for the phone's micro3d v3 engine, which no registry serves: only the members this
 * project calls. It keeps what it is given.
 */
package com.mascotcapsule.micro3d.v3;

public class FigureLayout {
    public int centerX;
    public int centerY;
    public AffineTrans affineTrans;

    public final void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    public final void setAffineTrans(AffineTrans trans) {
        affineTrans = trans;
    }
}
