package com.belteza.environmentalaudio;

import com.belteza.api.data.DataObject;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.api.ui.helpers.LayoutHelper;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

import org.junit.After;
import org.junit.Before;

import example.HostExample;

/**
 * Drives the stand-in host as a user would: the view's mouse and keys, the name dialog, the sound device.
 */
abstract class Host
{
	private static BundleContext context;
	// one tool for all tests, as the host has: each tool adds a render layer and an Escape handler
	protected static EnvironmentalAudioTool tool;

	@Before
	public void createTool() throws Exception
	{
		if (tool == null)
		{
			tool = new EnvironmentalAudioTool(context());
		}
		eyeAt(0, 0, 0);
	}

	@After
	public void closeTool()
	{
		tool.close();
		DataObject.selectedObjects.clear();
	}

	static BundleContext context() throws Exception
	{
		if (context == null)
		{
			context = HostExample.startFramework().getBundleContext();
		}
		return context;
	}

	/** The DataObject services registered now. */
	static List<DataObject> objects() throws Exception
	{
		List<DataObject> objects = new ArrayList<>();
		for (ServiceReference<DataObject> reference : context().getServiceReferences(DataObject.class, null))
		{
			objects.add(context().getService(reference));
		}
		return objects;
	}

	/** Starts a new area through the tool's name dialog, answered with the text and button. */
	EnvironmentalAudioObject newArea(String text, String button) throws Exception
	{
		List<DataObject> before = objects();
		Thread answer = answer(text, button);
		tool.loadData(new File[0], Vec4.ZERO);
		answer.join(5000);// a dialog that never shows fails the test, not hangs it
		List<DataObject> after = objects();
		after.removeAll(before);
		return after.isEmpty() ? null : (EnvironmentalAudioObject) after.get(0);
	}

	/** A new area: the square (0,0,0), (100,0,0), (100,0,100), (0,0,100), drawn with the eye at the origin, then its audio file. */
	EnvironmentalAudioObject square(File audio) throws Exception
	{
		EnvironmentalAudioObject area = newArea("Square", "OK");
		eyeAt(0, 0, 0);
		click(320, 240, 1);
		click(420, 240, 1);
		click(420, 340, 1);
		click(320, 340, 2);
		area.setAudioFile(audio);
		return area;
	}

	/** Moves the mouse to a pixel of the view, then clicks there clickCount times in a row. */
	static void click(int x, int y, int clickCount) throws Exception
	{
		Component view = LayoutHelper.getView();
		dispatch(new MouseEvent(view, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		for (int i = 1; i <= clickCount; i++)
		{
			dispatch(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, i, false, MouseEvent.BUTTON1));
		}
	}

	/** Presses Escape, as the view's window would pass it on. */
	static void escape() throws Exception
	{
		Component view = LayoutHelper.getView();
		EventQueue.invokeAndWait(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchKeyEvent(
				new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
	}

	private static void dispatch(MouseEvent event) throws Exception
	{
		EventQueue.invokeAndWait(() -> event.getComponent().dispatchEvent(event));
	}

	/** Sets the eye and redraws the view, which renders every layer. */
	static void eyeAt(double x, double y, double z)
	{
		RenderSettings.camera.eye = new Vec4(x, y, z);
		LayoutHelper.forceRedraw();
	}

	/** The view's pixel, as RGB, after a redraw. */
	static int pixel(int x, int y) throws Exception
	{
		Component view = LayoutHelper.getView();
		BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> view.paint(image.getGraphics()));
		return image.getRGB(x, y) & 0xFFFFFF;
	}

	/** The clip that the area holds, or null. */
	static Clip clip(EnvironmentalAudioObject area) throws Exception
	{
		Field field = EnvironmentalAudioObject.class.getDeclaredField("clip");
		field.setAccessible(true);
		return (Clip) field.get(area);
	}

	/** Whether the area holds a clip that it opened and started on the sound device. */
	static boolean playing(EnvironmentalAudioObject area) throws Exception
	{
		Clip clip = clip(area);
		return clip != null && clip.isOpen();
	}

	/** Writes a one second silent WAV file. */
	static File wav() throws Exception
	{
		File file = File.createTempFile("area", ".wav");
		file.deleteOnExit();
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[8000]), format, 8000), AudioFileFormat.Type.WAVE, file);
		return file;
	}

	/** Answers the dialog when it shows: types the text and presses the button. */
	private static Thread answer(String text, String button)
	{
		Thread thread = new Thread(() -> 
		{
			try
			{
				while (true)
				{
					for (Window window : Window.getWindows())
					{
						if (window instanceof JDialog && window.isShowing())
						{
							EventQueue.invokeAndWait(() -> press(window, text, button));
							return;
						}
					}
					Thread.sleep(20);
				}
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	private static void press(Container container, String text, String button)
	{
		for (Component component : container.getComponents())
		{
			if (component instanceof JTextField)
			{
				((JTextField) component).setText(text);
			}
			else if (component instanceof AbstractButton && button.equals(((AbstractButton) component).getText()))
			{
				((AbstractButton) component).doClick();
			}
			else if (component instanceof Container)
			{
				press((Container) component, text, button);
			}
		}
	}
}
