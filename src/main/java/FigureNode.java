/*
 * Draws one figure resource through a SceneRenderer, placed by this node's own TransformNode
 * chain. The constructor takes entries 0 and 2 of the given resource as figure and posture data.
 * render first refreshes the renderer's camera and lights if they are flagged, then puts the
 * camera transform ahead of the node chain in the layout. It then applies the posture frame chosen
 * by setFrame and hands the figure to Graphics3D.
 */
import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Figure;

public final class FigureNode extends SceneNode {
	private Resource figureData;
	private Resource postureData;
	private int frame;
		
	public FigureNode(Resource figResource) {
		setNode(new TransformNode());
		figureData = figResource.get(0);
		
		postureData = figResource.get(2);
	}
	

	public final void render(SceneRenderer renderer) {
		// dirty rebuilds both camera and lights, while lightDirty alone refreshes only the lights.
		if (renderer.dirty) {
			renderer.updateCamera();
			renderer.updateLights();
			renderer.dirty = false;
		}
		if (renderer.lightDirty) {
			renderer.updateLights();
			renderer.lightDirty = false;
		}
		
		Figure figure = (Figure)figureData.getContent();
		// This is a copy, so mul leaves the renderer's shared camera transform unchanged.
		AffineTrans cameraTrans = new AffineTrans(renderer.cameraTrans);
		cameraTrans.mul(((TransformNode)getNode()).getTransform());
		
		renderer.figureLayout.setAffineTrans(cameraTrans);
	
		if (postureData != null) {
			figure.setPosture((ActionTable)postureData.getContent(), 0, frame);
		}
				
		renderer.graphics3D.renderFigure(figure, 0, 0, renderer.figureLayout, renderer.effect);
	}

	public final void setFrame(float frameF) {
		int frameCount = ((ActionTable)postureData.getContent()).getNumFrames(0);
		// frameF is a fraction of action 0's length: with 40 frames, 0.5 gives frame 20.
		frame = (int)(frameCount * frameF);
	}

	
	public final Object execute(String[] path) {
		if (path[0].equals("SelfIllumination")) {
		
		} else {
			return null;
		}
		return null;
	}

	public final void onNodeChanged(Object node) {

    }
}
