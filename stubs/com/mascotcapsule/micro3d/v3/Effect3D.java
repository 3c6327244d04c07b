/*
 * Stand-in for the phone's micro3d v3 engine, which no registry serves: only the members this
 * project calls. It keeps what it is given.
 */
package com.mascotcapsule.micro3d.v3;

public class Effect3D {
    public int shading;
    public boolean semiTransparent;
    public Light light;

    public final void setShadingType(int shading) {
        this.shading = shading;
    }

    public final void setSemiTransparentEnabled(boolean enabled) {
        semiTransparent = enabled;
    }

    public final void setLight(Light light) {
        this.light = light;
    }
}
