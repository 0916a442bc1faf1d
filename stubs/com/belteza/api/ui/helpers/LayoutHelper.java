// Stand-in for the host program's window and its 3D view: a plain top-down renderer, not the host's.
package com.belteza.api.ui.helpers;

import com.belteza.api.rendering.BeltezaRenderLayer;
import com.belteza.api.rendering.RenderSettings;
import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.awt.GLJPanel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * The host's window, holding a view that looks straight down on the ground (y = 0).
 */
public class LayoutHelper
{
	static final Point mouse = new Point();// the last mouse position on the view
	private static JFrame mainFrame;
	private static GLJPanel view;

	/**
	 * Returns the host's window, shown.
	 */
	public static JFrame getMainFrame()
	{
		getView();
		return mainFrame;
	}

	/**
	 * Returns the 3D view; it is made and shown on first use.
	 */
	public static GLJPanel getView()
	{
		if (view == null)
		{
			onEventThread(LayoutHelper::createView);
		}
		return view;
	}

	/**
	 * Renders the view now.
	 */
	public static void forceRedraw()
	{
		getView().display();
	}

	/**
	 * Sets the view's cursor to a predefined type.
	 */
	public static void setCursor(int type)
	{
		getView().setCursor(Cursor.getPredefinedCursor(type));
	}

	private static void onEventThread(Runnable task)
	{
		try
		{
			if (EventQueue.isDispatchThread())
			{
				task.run();
			}
			else
			{
				EventQueue.invokeAndWait(task);
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void createView()
	{
		if (view != null)
		{
			return;
		}
		GLJPanel panel = new GLJPanel(new GLCapabilities(GLProfile.get(GLProfile.GL2)));
		panel.setPreferredSize(new Dimension(640, 480));
		panel.addMouseMotionListener(new MouseAdapter()
		{
			@Override
			public void mouseMoved(MouseEvent e)
			{
				mouse.setLocation(e.getPoint());
			}
		});
		panel.addGLEventListener(new GLEventListener()
		{
			@Override
			public void display(GLAutoDrawable drawable)
			{
				GL2 gl = drawable.getGL().getGL2();
				gl.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
				// orthographic, one world unit a pixel, centred on the eye
				gl.glMatrixMode(GL2.GL_PROJECTION);
				gl.glLoadIdentity();
				gl.glOrtho(-drawable.getSurfaceWidth() / 2.0, drawable.getSurfaceWidth() / 2.0, -drawable.getSurfaceHeight() / 2.0, drawable.getSurfaceHeight() / 2.0, -1e6, 1e6);
				// looking straight down: x to the right, z down the view
				gl.glMatrixMode(GL2.GL_MODELVIEW);
				gl.glLoadIdentity();
				gl.glRotated(90, 1, 0, 0);

				for (BeltezaRenderLayer layer : RenderSettings.getRenderLayers())
				{
					layer.render(gl, RenderSettings.camera.eye, false);
				}
			}

			@Override
			public void init(GLAutoDrawable drawable)
			{
			}

			@Override
			public void dispose(GLAutoDrawable drawable)
			{
			}

			@Override
			public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height)
			{
			}
		});
		mainFrame = new JFrame("Belteza");
		mainFrame.add(panel);
		mainFrame.pack();
		mainFrame.setVisible(true);
		view = panel;
	}
}
