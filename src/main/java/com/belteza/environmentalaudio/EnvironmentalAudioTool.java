package com.belteza.environmentalaudio;

import com.jogamp.opengl.GL2;
import com.belteza.api.Api;
import com.belteza.api.Language;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.DataObjectHandler;
import com.belteza.api.data.DataObjectHandlerInterface;
import com.belteza.api.data.management.DBNode;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.api.rendering.BeltezaRenderLayer;
import com.belteza.api.ui.helpers.LayoutHelper;
import com.belteza.api.ui.helpers.LocationHelper;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.osgi.framework.BundleContext;

/**
 * The singleton audio path management class. All audio path objects managed through here.
 */
public class EnvironmentalAudioTool extends DataObjectHandler
{	
	private final AudioLayer layer = new AudioLayer();// the render layer
	private EnvironmentalAudioObject currentAudioObject = null;// the audio object currently being drawn
	
public EnvironmentalAudioTool(BundleContext context)
{
		super(context);
		
		name = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "environmental_audio");
		englishName = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "environmental_audio", Locale.ENGLISH);
		icon = new ImageIcon(EnvironmentalAudioTool.class.getClassLoader().getResource("icons/environmental.png"));		
		// The layer is added when the tool is built, so all enabled audio objects draw from then
		// on.
		RenderSettings.addRenderLayer(layer);
		
		context.registerService(DataObjectHandlerInterface.class.getName(), this, null);

		// Escape while a path is current ends drawing and unloads the path if it has no points.
		// Returning true marks the key as handled.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(new KeyEventPostProcessor()
		{
			@Override
			public boolean postProcessKeyEvent(KeyEvent e)
			{		
				// A path finished by double click stays current. A later Escape calls
				// setArmed(false) again and unloads it if it is empty.
				if (currentAudioObject != null)
				{
					if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					{
						currentAudioObject.setArmed(false);// stop drawing the path
						
						if (currentAudioObject.getPathProperties().getPositions().isEmpty()) 
						{
							unload(currentAudioObject);
						}
						
						currentAudioObject = null;
						return true;
					}
				}
				return false;
			}

		});
	}

public boolean isWorldWindOnly()
{
	return false;
}

public void cancelAddingDataObject()// finish adding the current audio path
{
	// Only a path still being drawn is unloaded. A finished one is kept.
	if ((currentAudioObject != null) && (currentAudioObject.isArmed()))
	{
		currentAudioObject.setArmed(false);
		unload(currentAudioObject);// not completed so unload.
		
		currentAudioObject = null;
		
		LocationHelper.resetSearchMode();
		
		
	}
}

/**
 * Sets up a new audio path to be drawn once the 1st point is chosen.
 * 
 * @param selectedPosition the location of the 1st path point
 */
protected void loadData(File[] files, Vec4 selectedPosition)
{
	String name = (String) JOptionPane.showInputDialog(
			LayoutHelper.getMainFrame(),
			Language.getTranslatedText("Api", "name") + ":\n",
			Language.getTranslatedText("Api", "create")+" "+this.name,
			JOptionPane.PLAIN_MESSAGE,
			Api.resizeIcon(icon, 32),
			null,
			this.name);
	
	// null means the dialog was cancelled. An empty entry falls back to the tool name.
	if ((name == null) || (name.isEmpty()))
	{
		if (name == null)
		{
			return;// user hit cancel
		}
		else
		{
			name = this.name; // user did not enter a name so use default name
		}
	}
	
	EnvironmentalAudioObject audioObject = new EnvironmentalAudioObject(context, name, selectedPosition);// make a new path	
	
	audioObject.setEnabled(true);
	objects.put(audioObject, context.registerService(DataObject.class.getName(), audioObject, null));	
	audioObject.enableHistoryTracking(true);
	
	// The new path becomes the target of Escape and cancelAddingDataObject.
	currentAudioObject = audioObject;	
}

@Override
public void unload(DataObject object)
{
	// Objects of other types are left untouched.
	if (supports(object))// only unload audio object
	{
		super.unload(object);	
	}
}

public boolean supports(DataObject object)
{
	return object instanceof EnvironmentalAudioObject;
}

public DataObject createObjectDBNode(DBNode node)
{	
	// contains, not equals, so any tag that includes this text matches.
	if (node.getTagID().contains(EnvironmentalAudioObject.getXMLTag()))
	{
		// The constructor arms the object and starts from the cursor. fromDBNode then replaces the
		// points and colour, and drawing ends once they are in.
		EnvironmentalAudioObject object = new EnvironmentalAudioObject(context, name, LocationHelper.getCursorPositionAsVector());
		object.fromDBNode(node);
		object.setArmed(false);
		objects.put(object, context.registerService(DataObject.class.getName(), object, null));	
		object.enableHistoryTracking(true);
		
		return object;
	}
	
	return null;
}

/**
 * The render layer for this audio tool.
 */
private class AudioLayer extends BeltezaRenderLayer
{			
	public AudioLayer() 
	{
		super(2, false, false);
	}
		
	public void render(final GL2 gl, final Vec4 eyePoint, final boolean picking) //be careful not to mess up the environment with too many unpopped valued on the stack
	{
		try
		{				
			if (!picking)
			{
				// lightDir[3] stays 0 from array initialisation, so GL treats the light as
				// directional.
				float[] lightDir = new float[4];			
				lightDir[0] = (float) RenderSettings.lightCamera.eye.x;
				lightDir[1] = (float) RenderSettings.lightCamera.eye.y;
				lightDir[2] = (float) RenderSettings.lightCamera.eye.z;			
			
				gl.glEnable(GL2.GL_COLOR_MATERIAL);		
				gl.glEnable(GL2.GL_LIGHTING);		
				gl.glEnable(GL2.GL_LIGHT0);			
				gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_POSITION, lightDir, 0);//GL_POSITION is in eye coordinates (if the w-component is 0, light is directional)						

				// Polygons are drawn as outlines for the audio objects.
				gl.glPolygonMode(GL2.GL_FRONT_AND_BACK, GL2.GL_LINE);

				// draw the audio objects
				for (DataObject object : objects.keySet())
				{
					if (object.isEnabled())
					{
						((EnvironmentalAudioObject)object).render(gl, eyePoint, picking);
					}
				}
			}
		}
		finally 
		{
			// Runs even when picking or on an exception, so later layers get default colour,
			// width, lighting and fill mode.
			gl.glColor3f(1.0f, 1.0f, 1.0f);
			gl.glLineWidth(1);
			gl.glDisable(GL2.GL_LIGHTING);
			gl.glDisable(GL2.GL_LIGHT0);
			gl.glDisable(GL2.GL_COLOR_MATERIAL);		
			gl.glPolygonMode(GL2.GL_FRONT_AND_BACK, GL2.GL_FILL);
		}
	}
}
}
