/*
 * Renders through Graphics3D, using one listener node as the camera and one light source. Attached
 * nodes report changes through onNodeChanged, which sets dirty for the listener and lightDirty for
 * a light. FigureNode.render checks these flags and calls updateCamera and updateLights before
 * drawing. bind must come before drawing: it rebuilds the camera and lights, centres the figure
 * layout on the clip area and binds Graphics3D. release flushes and unbinds.
 */
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Vector3D;

import javax.microedition.lcdui.Graphics;

public final class SceneRenderer extends BaseRenderer {
	Graphics3D graphics3D;
	Effect3D effect;
	AffineTrans cameraTrans;
	FigureLayout figureLayout;
	boolean dirty;
	boolean lightDirty;
        /**
         * The constructor hands this same object to setListener, so it gets onDetach and then
         * onAttach.
         */
        NodeListener listener = new NodeListener();
	private Graphics graphics;
	LightSource[] lights = new LightSource[1];

	public SceneRenderer()
	{
		LightSource light = new LightSource();
		light.setType(1);
		
		setListener(listener);
		setLight(0, light);
		// Both flags start set, so the first FigureNode.render rebuilds the camera and lights.
		dirty = true;
		lightDirty = true;
		
		graphics3D = new Graphics3D();
		effect = new Effect3D();
		effect.setShadingType(0);
		effect.setSemiTransparentEnabled(true);
	}
	
		
	public final void bind(Object graphics) {
		updateCamera();
                updateLights();	
		this.graphics = (Graphics)graphics;		
		// figureLayout comes from updateCamera, so that call must run first; a 240 by 320 clip
		// gives the centre 120, 160.
		figureLayout.setCenter(this.graphics.getClipWidth() >> 1, this.graphics.getClipHeight() >> 1);
		graphics3D.bind(this.graphics);
	}
			
	public final void release() {
		graphics3D.flush();
		graphics3D.release(graphics);
		graphics = null;
	}

	public final Object execute(String[] args) {
		if (args[0].equals("flush")) {
			graphics3D.flush();
		}
		return null;
	}
	
      
	void updateLights() {
		if (lights[0] != null) {
			LightSource light = lights[0];
			if (light.light != null) {
				// The origin and a point 8192 along +z are transformed and only their difference
				// is kept. That gives the light's +z axis in listener space, free of translation.
				Vector3D forward = new Vector3D(0, 0, 0);
				Vector3D back = new Vector3D(0, 0, 1 << 13);
				// light direction relative to the inverted listener transform
				TransformNode invTransform = (TransformNode)listener.getNode().duplicate();
				// invert relinks the nodes it runs on, so it works on a duplicate and the
				// listener's own chain stays intact.
				invTransform.invert();
				AffineTrans trans = invTransform.getTransform();
				trans.mul(((TransformNode)light.getNode()).getTransform());
				forward = trans.transform(forward);
				back = trans.transform(back);
				forward.set(back.getX() - forward.getX(), back.getY() - forward.getY(), back.getZ() - forward.getZ());

				light.light.setDirection(forward);
				light.light.setDirIntensity(light.dirIntensity);
				light.light.setAmbientIntensity(light.ambientIntensity);
			}
			// This is passed to the effect even when the LightSource has no light object.
			effect.setLight(lights[0].light);
		}
	}
      void updateCamera() {
		// The origin, a point 4096 ahead on -z and a point 4096 up are mapped through the listener
		// transform. target and up are then turned into directions from the eye before lookAt
		// makes trans the view transform.
		Vector3D pos = new Vector3D(0, 0, 0);
		Vector3D target = new Vector3D(0, 0, -(1 << 12));
		Vector3D up = new Vector3D(0, (1 << 12), 0);
		AffineTrans trans = ((TransformNode)listener.getNode()).getTransform();
		pos = trans.transform(pos);
		target = trans.transform(target);
		up = trans.transform(up);
		target.set(target.getX() - pos.getX(), target.getY() - pos.getY(), target.getZ() - pos.getZ());
		up.set(up.getX() - pos.getX(), up.getY() - pos.getY(), up.getZ() - pos.getZ());
		trans.lookAt(pos, target, up);
		// getTransform returned a new AffineTrans, so keeping it does not tie the camera to the
		// listener chain.
		cameraTrans = trans;
		figureLayout = listener.getLayout();
	}

	void setListener(NodeListener listener) {
		if (this.listener != null) {
			this.listener.onDetach(this);
		}
		this.listener = listener;
		this.listener.onAttach(this);
	}
		
	void setLight(int index, LightSource light) {
		if (lights[0] != null) {
			lights[0].onDetach(this);
		}
		lights[index] = light;
		lights[index].onAttach(this);
        }
	       
	public final void onNodeChanged(Object node) {
		// Matching is by identity, so only the attached listener or a stored light sets a flag.
		if (node == listener) {
			dirty = true;
		}
		for (int i = 0; i < lights.length; ++i) {
			if (lights[i] == node) {
				lightDirty = true;
			}
		}
	}
}
