// Stand-in for the host program's camera: where it stands.
package com.belteza.api.rendering;

import gov.nasa.worldwind.geom.Vec4;

/**
 * A camera's position.
 */
public class Camera
{
	public Vec4 eye;

	public Camera(Vec4 eye)
	{
		this.eye = eye;
	}
}
