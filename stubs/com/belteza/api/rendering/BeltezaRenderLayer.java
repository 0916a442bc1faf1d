// Stand-in for the host program's BeltezaRenderLayer: something the view draws each frame.
package com.belteza.api.rendering;

import com.jogamp.opengl.GL2;

import gov.nasa.worldwind.geom.Vec4;

/**
 * A layer drawn by the view, relative to the eye.
 */
public abstract class BeltezaRenderLayer
{
	/**
	 * @param order the host's drawing order, unused by the stand-in
	 * @param options the host's flags for this layer, unused by the stand-in
	 */
	public BeltezaRenderLayer(int order, boolean... options)
	{
	}

	/**
	 * Draws the layer; coordinates given to GL are relative to the eye.
	 */
	public abstract void render(GL2 gl, Vec4 eyePoint, boolean picking);
}
