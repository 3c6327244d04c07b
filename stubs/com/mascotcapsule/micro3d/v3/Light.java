/*
 * Stand-in for the phone's micro3d v3 engine, which no registry serves: only the members this
 * project calls. It keeps what it is given.
 */
package com.mascotcapsule.micro3d.v3;

public class Light {
    public Vector3D direction;
    public int dirIntensity;
    public int ambientIntensity;

    public final void setDirection(Vector3D direction) {
        this.direction = direction;
    }

    public final void setDirIntensity(int intensity) {
        dirIntensity = intensity;
    }

    public final void setAmbientIntensity(int intensity) {
        ambientIntensity = intensity;
    }
}
