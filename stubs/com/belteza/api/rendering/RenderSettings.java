// Stand-in for the host program's RenderSettings: the view's layers, cameras and mouse listeners.
package com.belteza.api.rendering;

import com.belteza.api.ui.helpers.LayoutHelper;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the view draws and where from.
 */
public class RenderSettings
{
	/**
	 * The view's eye.
	 */
	public static final Camera camera = new Camera(Vec4.ZERO);
	/**
	 * The light, high above and to the south of the ground.
	 */
	public static final Camera lightCamera = new Camera(new Vec4(0, 1000, 1000));
	private static final List<BeltezaRenderLayer> layers = new CopyOnWriteArrayList<>();

	public static void addRenderLayer(BeltezaRenderLayer layer)
	{
		layers.add(layer);
	}

	public static List<BeltezaRenderLayer> getRenderLayers()
	{
		return layers;
	}

	public static void addMouseListener(MouseListener listener)
	{
		LayoutHelper.getView().addMouseListener(listener);
	}

	public static void removeMouseListener(MouseListener listener)
	{
		LayoutHelper.getView().removeMouseListener(listener);
	}

	public static void addMouseMotionListener(MouseMotionListener listener)
	{
		LayoutHelper.getView().addMouseMotionListener(listener);
	}

	public static void removeMouseMotionListener(MouseMotionListener listener)
	{
		LayoutHelper.getView().removeMouseMotionListener(listener);
	}
}
