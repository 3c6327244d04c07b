/*
 * Stand-in for the phone's micro3d v3 engine, which no registry serves: only the members this
 * project calls. The model resource must exist but is not read; the posture is kept.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;

public class Figure {
    public ActionTable actionTable;
    public int action;
    public int frame;

    public Figure(String name) throws IOException {
        ActionTable.open(name).close();
    }

    public final void setPosture(ActionTable actionTable, int action, int frame) {
        this.actionTable = actionTable;
        this.action = action;
        this.frame = frame;
    }
}
