/*
 * Stand-in for the phone's micro3d v3 engine, which no registry serves: only the members this
 * project calls, with real fixed-point math (4096 is 1.0, and 4096 is one turn).
 */
package com.mascotcapsule.micro3d.v3;

/**
 * Holds a 3x4 fixed-point matrix with the translation in m03, m13 and m23. Each of mul,
 * setRotation and lookAt writes all twelve entries through set, and setRotation carries over the
 * old translation. transform and mul multiply through dot, which shifts the long sum right by 12.
 * After setIdentity, for example, x of 8192 becomes (4096 * 8192) >> 12, which is 8192 again.
 */
public class AffineTrans {
    public int m00, m01, m02, m03;
    public int m10, m11, m12, m13;
    public int m20, m21, m22, m23;

    public AffineTrans() {
    }

    public AffineTrans(AffineTrans a) {
        set(a.m00, a.m01, a.m02, a.m03, a.m10, a.m11, a.m12, a.m13, a.m20, a.m21, a.m22, a.m23);
    }

    private void set(int a00, int a01, int a02, int a03, int a10, int a11, int a12, int a13,
            int a20, int a21, int a22, int a23) {
        m00 = a00; m01 = a01; m02 = a02; m03 = a03;
        m10 = a10; m11 = a11; m12 = a12; m13 = a13;
        m20 = a20; m21 = a21; m22 = a22; m23 = a23;
    }

    public final void setIdentity() {
        set(4096, 0, 0, 0, 0, 4096, 0, 0, 0, 0, 4096, 0);
    }

    private static int dot(int a, int b, int c, int x, int y, int z) {
        return (int) (((long) a * x + (long) b * y + (long) c * z) >> 12);
    }

    /** this = this x a */
    public final void mul(AffineTrans a) {
        set(dot(m00, m01, m02, a.m00, a.m10, a.m20), dot(m00, m01, m02, a.m01, a.m11, a.m21),
                dot(m00, m01, m02, a.m02, a.m12, a.m22), dot(m00, m01, m02, a.m03, a.m13, a.m23) + m03,
                dot(m10, m11, m12, a.m00, a.m10, a.m20), dot(m10, m11, m12, a.m01, a.m11, a.m21),
                dot(m10, m11, m12, a.m02, a.m12, a.m22), dot(m10, m11, m12, a.m03, a.m13, a.m23) + m13,
                dot(m20, m21, m22, a.m00, a.m10, a.m20), dot(m20, m21, m22, a.m01, a.m11, a.m21),
                dot(m20, m21, m22, a.m02, a.m12, a.m22), dot(m20, m21, m22, a.m03, a.m13, a.m23) + m23);
    }

    /** Rotation by angle (4096 a turn) about a unit axis; the translation is kept. */
    public final void setRotation(Vector3D axis, int angle) {
        double r = angle * Math.PI / 2048;
        int c = (int) Math.round(Math.cos(r) * 4096);
        int s = (int) Math.round(Math.sin(r) * 4096);
        int t = 4096 - c;
        int x = axis.x, y = axis.y, z = axis.z;
        int tx = (t * x) >> 12, ty = (t * y) >> 12, tz = (t * z) >> 12;
        int sx = (s * x) >> 12, sy = (s * y) >> 12, sz = (s * z) >> 12;
        set(((tx * x) >> 12) + c, ((tx * y) >> 12) - sz, ((tx * z) >> 12) + sy, m03,
                ((tx * y) >> 12) + sz, ((ty * y) >> 12) + c, ((ty * z) >> 12) - sx, m13,
                ((tx * z) >> 12) - sy, ((ty * z) >> 12) + sx, ((tz * z) >> 12) + c, m23);
    }

    public final Vector3D transform(Vector3D v) {
        return new Vector3D(dot(m00, m01, m02, v.x, v.y, v.z) + m03,
                dot(m10, m11, m12, v.x, v.y, v.z) + m13,
                dot(m20, m21, m22, v.x, v.y, v.z) + m23);
    }

    /** The view transform of a camera at position facing look, with up above it. */
    public final void lookAt(Vector3D position, Vector3D look, Vector3D up) {
        Vector3D z = unit(-look.x, -look.y, -look.z);
        Vector3D x = unit(cross(up.y, up.z, z.y, z.z), cross(up.z, up.x, z.z, z.x), cross(up.x, up.y, z.x, z.y));
        Vector3D y = new Vector3D(cross(z.y, z.z, x.y, x.z) >> 12, cross(z.z, z.x, x.z, x.x) >> 12,
                cross(z.x, z.y, x.x, x.y) >> 12);
        Vector3D p = position;
        set(x.x, x.y, x.z, -dot(x.x, x.y, x.z, p.x, p.y, p.z),
                y.x, y.y, y.z, -dot(y.x, y.y, y.z, p.x, p.y, p.z),
                z.x, z.y, z.z, -dot(z.x, z.y, z.z, p.x, p.y, p.z));
    }

    private static int cross(int a1, int a2, int b1, int b2) {
        return a1 * b2 - a2 * b1;
    }

    private static Vector3D unit(int x, int y, int z) {
        double l = Math.sqrt((double) x * x + (double) y * y + (double) z * z) / 4096;
        return new Vector3D((int) Math.round(x / l), (int) Math.round(y / l), (int) Math.round(z / l));
    }
}
