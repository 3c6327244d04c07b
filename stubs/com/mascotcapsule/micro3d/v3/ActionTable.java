/*
 * Stand-in for the phone's micro3d v3 engine, which no registry serves: only the members this
 * project calls. Its resource is in the stand-in's own plain format: an int count of actions,
 * then each action's frame count.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ActionTable {
    private int[] frames;

    public ActionTable(String name) throws IOException {
        DataInputStream in = new DataInputStream(open(name));
        frames = new int[in.readInt()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = in.readInt();
        }
        in.close();
    }

    public final int getNumFrames(int action) {
        return frames[action];
    }

    static InputStream open(String name) throws IOException {
        InputStream in = ActionTable.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name);
        }
        return in;
    }
}
