/*
 * Stand-in for the phone's micro3d v3 engine, which no registry serves: only the members this
 * project calls. The image resource must exist but is not read.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;

public class Texture {
    public Texture(String name, boolean isForModel) throws IOException {
        ActionTable.open(name).close();
    }
}
