// Stand-in for the host program's LocationHelper: picks ground points in the view.
package com.belteza.api.ui.helpers;

import com.belteza.api.rendering.RenderSettings;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Cursor;
import java.awt.Point;

/**
 * Turns view positions into world positions.
 */
public class LocationHelper
{
	/**
	 * Returns the ground point (y = 0) under the mouse, by the view's mapping: one world unit a
	 * pixel, x to the right and z down the view, the eye at the view's centre.
	 */
	public static Vec4 getCursorPositionAsVector()
	{
		Point mouse = LayoutHelper.mouse;
		Vec4 eye = RenderSettings.camera.eye;
		return new Vec4(eye.x + mouse.x - LayoutHelper.getView().getWidth() / 2.0, 0, eye.z + mouse.y - LayoutHelper.getView().getHeight() / 2.0);
	}

	/**
	 * Ends location picking.
	 */
	public static void resetSearchMode()
	{
		LayoutHelper.setCursor(Cursor.DEFAULT_CURSOR);
	}
}
