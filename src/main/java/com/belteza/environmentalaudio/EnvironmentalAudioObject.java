package com.belteza.environmentalaudio;

import com.jogamp.opengl.GL2;
import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.beans.ExtendedPropertyDescriptor;
import com.l2fprod.common.demo.BeanBinder;
import com.belteza.api.Language;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.management.DBNode;
import com.belteza.api.data.management.DBResource;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.api.ui.BeltezaColourPropertyEditor;
import com.belteza.api.ui.BeltezaFilePropertyEditor;
import com.belteza.api.ui.helpers.LayoutHelper;
import com.belteza.api.ui.helpers.LocationHelper;
import com.belteza.api.ui.helpers.LogHelper;

import gov.nasa.worldwind.geom.Plane;
import gov.nasa.worldwind.geom.Vec4;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.osgi.framework.BundleContext;

/**
 * This class is used to store a 3D path outlining an area that plays audio while the eye is inside it.
 * 
 */
public class EnvironmentalAudioObject extends DataObject 
{
	private EnvironmentalAudioProperties pathProperties = new EnvironmentalAudioProperties();
	private Color colour = Color.GREEN;// the path colour (default is green)
	private boolean armed = false;// whether in the process of drawing the path	
	private final MouseAdapter lineMouseAdapter;// for drawing path with mouse clicks
	private final MouseMotionAdapter lineMotionAdapter;// for drawing path with mouse movement
	private final double width = 5;// the path draw width
	private  File audioFile;	// the audio file to play
	private Clip clip;  // to play the audio locally
	private boolean draw = true;// whether to draw the path
	private Vec4 currentPos = Vec4.ZERO;// used for drawing path when armed
	
	
	/**
	 * Creates a path object and sets up its behaviour.
	 * 
	 * @param name for the path
	 * @param position the 1st location of the path
	 */
	public EnvironmentalAudioObject(BundleContext context, String name, Vec4 position)
	{
		super(
				context, 
				new ImageIcon(EnvironmentalAudioObject.class.getClassLoader().getResource("icons/environmental.png")), 
				false, 
				true, 
				false,
				false);
		this.name = name;
		setLocationAsVec4(position);
		// setArmed(true) at the end of the constructor clears this list, so drawing starts from an
		// empty path and the first click adds the first point. position is kept only as the location.
		pathProperties.addPosition(position);
		new BeanBinder(this, sheet, new PathBeanInfo());
		
		// mouse click adapter for defining the path when armed
		lineMouseAdapter = new MouseAdapter()
		{       	
			@Override
			public void mouseClicked(MouseEvent mouseEvent) 
			{	
				// A double click arrives first as a single click, which adds a point. The second
				// click then only ends drawing and adds nothing.
				if(armed && mouseEvent.getButton() == MouseEvent.BUTTON1)
				{
					if (mouseEvent.getClickCount() > 1) 
					{   	
						setArmed(false);// a double click finishes the path
					}
					else
					{
						addPosition();// add another position to the path
						// The click is marked consumed so later listeners that check isConsumed
						// can ignore it.
						mouseEvent.consume();
					}
				}
			}
		};
		
		// mouse movement adapter for drawing the path when armed
		lineMotionAdapter = new MouseMotionAdapter()
		{
			@Override
            public void mouseMoved(MouseEvent e) {
				if (armed)
				{
					// draw the path too the current cursor position
					currentPos = LocationHelper.getCursorPositionAsVector();
				}
			}
		};
		
		setArmed(true);// draw mode
	}
	
	/**
	 * Returns the length of the path.
	 * 
	 * @return the path length
	 */
	public double getDiameter()
	{
		// This is the open polyline length, without the closing edge render draws. For example,
		// (0,0,0),(3,0,0),(3,4,0) gives 3+4=7, not 12.
		return pathProperties.getLength();// path length 
	}
	
	/**
	 * The tag for storing the object to file as XML.
	 */
	public static String getXMLTag()
	{
		return "Environmental Audio";
	}
	
	/**
	 * Returns whether the path is set to draw.
	 */
	public boolean isArmed()
	{
		return armed;
	}
	
	@Override
	public void goTo()// overriden to disallow zero point paths
	{
		if (!pathProperties.getPositions().isEmpty())
		{
			super.goTo();
		}
	}
	
	/**
	 * Returns the path definition.
	 */
	public EnvironmentalAudioProperties getPathProperties()
	{
		return pathProperties;
	}
	
	/**
	 * Sets the path definition.
	 */
	public void setPathProperties(EnvironmentalAudioProperties properties)
	{
		historySnapshot();
		// Peers are given this same instance, so later edits to its positions show up in all of
		// them.
		pathProperties = properties;
		
		if (getNotifySelectedPeers())
		{
			for (DataObject object : selectedObjects)
			{
				if (!object.equals(this) && object instanceof EnvironmentalAudioObject)
				{
					((EnvironmentalAudioObject)object).setPathProperties(properties);
				}
			}
		}
		
		firePropertyChanged();
	}
	
	/**
	 * Returns the path colour.
	 */
	public Color getColour()
	{
		return colour;
	}
	
	
	/**
	 * Sets the audio file for local playback.
	 */
	public void setAudioFile(File audioFile)
	{
		historySnapshot();
		
		this.audioFile = audioFile;
		
		// The single resource replaces any earlier one, and playAudio plays getResources().get(0).
		// audioFile must not be null because toURI is called on it.
		resources.clear();
		resources.add(new DBResource(audioFile.toURI()));
		
		if (getNotifySelectedPeers())
		{
			for (DataObject object : selectedObjects)
			{
				if (!object.equals(this) && object instanceof EnvironmentalAudioObject)
				{
					((EnvironmentalAudioObject)object).setAudioFile(audioFile);
				}
			}
		}
		
		firePropertyChanged();
	}
	
	/**
	 * Returns the audio file used for local playback.
	 */
	public File getAudioFile()
	{
		return audioFile;
	}
	
	
	/**
	 * Sets the path colour.
	 */
	public void setColour(Color colour)
	{
		historySnapshot();
		
		this.colour = colour;
		
		if (getNotifySelectedPeers())
		{
			for (DataObject object : selectedObjects)
			{
				if (!object.equals(this) && object instanceof EnvironmentalAudioObject)
				{
					((EnvironmentalAudioObject)object).setColour(colour);
				}
			}
		}
		
		firePropertyChanged();
	}

	@Override
	public void setEnabled(boolean enabled)// overridden to stop the audio when disabled
	{
		super.setEnabled(enabled);
		
		if (!enabled)
		{
			playAudio(false);// stop playing audio
		}
	}
	
	//Play / stop some audio
	private void playAudio(boolean play)
	{
		try
		{
			// render calls this every frame. While a clip exists, further play requests do
			// nothing, so playback is not restarted each frame. A stop request closes and drops the
			// clip so the next entry starts a new one.
			if ((clip != null) && !play)// stop current play
			{
				clip.stop();
				clip.close();// release the audio line
				clip = null;
			}
			else if (play && (clip == null) && !getResources().isEmpty())
			{
				// start playing audio (if able and stopped). The clip holds the data once open, so the
				// file's stream is closed.
				try (AudioInputStream audioStream = AudioSystem.getAudioInputStream(getResources().get(0).getFile()))
				{
					clip = AudioSystem.getClip();// get a clip to play audio file
					clip.open(audioStream);
					clip.start();
				}
			}
		}
		catch(Exception e)
		{
			// A failure to read or open the file is only logged, and rendering carries on.
			LogHelper.logError(getClass(), e.getStackTrace());
		}
	}

	@Override
	public DBNode toDBNode() 
	{
		DBNode node = super.toDBNode();

		node.setTagID(getXMLTag());
		// getRGB stores ARGB as one int. new Color(int) in fromDBNode reads it back as opaque.
		node.setProperty("Colour", "" + colour.getRGB());

		node.setProperty("Width", "" + width);

		// path positions
		node.setProperty("Size", "" + pathProperties.getPositions().size());
		int count = 0;

		for (Vec4 pos : pathProperties.getPositions())
		{
			node.setProperty("X_" + count, "" + pos.x);
			node.setProperty("Y_" + count, "" + pos.y);
			node.setProperty("Z_" + count, "" + pos.z);
			count++;
		}
		return node;
	}

	@Override
	public void fromDBNode(DBNode node) 
	{
		super.fromDBNode(node);
		// Cleared first so loaded points are not appended to existing ones. This goes through
		// getPositions, so the stored normal is not recomputed.
		pathProperties.getPositions().clear();

		// path positions
		int count = Integer.parseInt(node.getProperty("Size"));
		for (int i = 0; i < count; i++)
		{
			double x = new Double(node.getProperty("X_" + i));
			double y = new Double(node.getProperty("Y_" + i));
			double z = new Double(node.getProperty("Z_" + i));
			pathProperties.addPosition(new Vec4(x, y, z));
		}
		colour = new Color(new Integer(node.getProperty("Colour")));// always recreate the colour
		// the audio file is stored as the resource that playAudio plays
		audioFile = getResources().isEmpty() ? null : getResources().get(0).getFile();
	}

	@Override
	public JPanel getEditor()
	{
		if (isEnabled())
		{
			// Reopening the editor turns drawing back on after deactivate cleared it.
			draw = true;
		}

		return super.getEditor();
	}
	
	@Override
	public void close() 
	{
		// Disabling first stops any playing clip before the object is closed.
		setEnabled(false);
		deactivate();
		super.close();
	}

	/**
	 * Stops the path from being drawn.
	 */
	public void deactivate()
	{
		LayoutHelper.setCursor(Cursor.DEFAULT_CURSOR);
		// armed is cleared without setArmed, and the mouse listeners are removed so a closed object
		// is no longer held by the render settings.
		armed = false;
		RenderSettings.removeMouseListener(lineMouseAdapter);
		RenderSettings.removeMouseMotionListener(lineMotionAdapter);
		draw = false;
	}


	
	public class PathBeanInfo extends BaseBeanInfo
	{
		public PathBeanInfo() 
		{
			super(EnvironmentalAudioObject.class);			
			
			populateBeanInfo(this);// fills the BeanInfo with annotated attributes		
			
			// special setup for colour
			ExtendedPropertyDescriptor colourDescriptor = addProperty("colour");
			colourDescriptor.setCategory(Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "advanced"));
			colourDescriptor.setPropertyEditorClass(BeltezaColourPropertyEditor.class);
			
			// special setup for audio file
			ExtendedPropertyDescriptor audioFileDescriptor = addProperty("audioFile");
			audioFileDescriptor.setCategory(Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "advanced"));
			audioFileDescriptor.setPropertyEditorClass(BeltezaFilePropertyEditor.class);
		}	
	}

	/**
	 * Stores audio drawing state and clears listeners when cancelled.
	 * 
	 * @param armed true to arm the path drawing
	 */
	public void setArmed(boolean armed)
	{
		this.armed = armed;

		if (armed)
		{
			// Arming always starts a fresh path, discarding existing points.
			pathProperties.clear();
			RenderSettings.addMouseListener(lineMouseAdapter);
			RenderSettings.addMouseMotionListener(lineMotionAdapter);
		}
		else
		{
			RenderSettings.removeMouseListener(lineMouseAdapter);
			RenderSettings.removeMouseMotionListener(lineMotionAdapter);
		}
		firePropertyChanged();
	}

	/**
	 * Returns whether drawing the path.
	 */
	public boolean getArmed()
	{
		return armed;
	}
	
	private void addPosition()// add another point to the path when drawing
	{
		// A copy of the cursor position is stored, so later cursor updates do not move this point.
		pathProperties.addPosition(new Vec4(currentPos.x, currentPos.y, currentPos.z));
		LayoutHelper.forceRedraw();
	}
	
	
	public Vec4 getLocationAsVec4() // returns the average position of all the path locations
	{
		// Returns the mean of the points, or zero when there are none. For example,
		// (0,0,0),(2,4,6) gives (1,2,3).
		Vec4 v = Vec4.ZERO;
		double counter = 0;
		for (Vec4 p : pathProperties.getPositions())
		{
			v = v.add3(p);
			counter++;
		}
		if (counter!=0)
		{
			v = v.divide3(counter);
		}
		return v;
	}
	
	/**
	 * For each edge i to i+1, a plane is built through both points and a third point raised along
	 * the normal. A non-null result from the eye-to-centre segment against any edge plane counts
	 * as outside. Fewer than 3 points always gives false, so no audio plays. Every edge is tested,
	 * the closing edge from the last point to the first included.
	 */
	private boolean withinBounds(Vec4 eye)// calculate whether player is inside the object
	{
		boolean within = false;// simple polygon intersection test 
		Vec4 center = Vec4.ZERO;// the polygon's center
		Vec4 up = pathProperties.getNormal();// the polygon's normal
		
		if (pathProperties.getPositions().size() > 2)// need at least 3 points to create a polygon outline
		{
			for (int i = 0; i < pathProperties.getPositions().size(); i++)// calc the polygon's center
			{
				center = center.add3(pathProperties.getPositions().get(i));
			}
			
			center = center.divide3(pathProperties.getPositions().size());
			
			within = true;// assume player is within
			
			for (int i = 0; i < pathProperties.getPositions().size(); i++)// this is the number of edges of the polygon 
			{
				int next = (i+1) % pathProperties.getPositions().size();// the next point, the first after the last
				// The raise height is 10 times the edge length. An edge of 20 puts the third point
				// 200 along the normal.
				double distance = pathProperties.getPositions().get(i).distanceTo3(pathProperties.getPositions().get(next))*10;
				// create a plane that extends for the length of the edge, some big distance above.
			
				Plane p = Plane.fromPoints(pathProperties.getPositions().get(i), pathProperties.getPositions().get(next), pathProperties.getPositions().get(next).add3(up.multiply3(distance)));
			
				if (p.intersect(eye, center)!=null)// if the player and the polygon center intersects any of the 
				{						// polygons edges, the player is outside
					within = false;
					break;
				}
			}
		}
		
		return within;
	}
	
	
	public void render(final GL2 gl, final Vec4 eyePoint, final boolean picking)
	{
		preRender(gl);
		// No audio is checked while the path is still being drawn.
		if (!armed)
		{
			playAudio(withinBounds(eyePoint));
		}

		// Values above 127 wrap to negative Java bytes, but glColor3ub reads them as unsigned, so
		// 200 stays 200.
		gl.glColor3ub((byte) colour.getRed(), (byte) colour.getGreen(), (byte) colour.getBlue());

		if (draw && !picking)
		{
			List<Vec4> positions = pathProperties.getPositions();

			if (!positions.isEmpty())
			{
				Vec4 start = positions.get(0);
				// Vertices go to GL relative to the first point, and the translation relative to
				// the eye. Absolute world coordinates are never sent.
				Vec4 offset = start.subtract3(eyePoint);

				gl.glMatrixMode(GL2.GL_MODELVIEW);// need to translate relative to the center of the first point
				gl.glPushMatrix();
				gl.glTranslated(offset.x, offset.y, offset.z);

				gl.glLineWidth((float) (width));
				// The line loop closes from the last vertex back to the first. While armed, the
				// cursor point is last, so the loop closes through it.
				gl.glBegin(GL2.GL_LINE_LOOP);

				for (Vec4 v : positions)
				{
					gl.glVertex3d(v.x - start.x, v.y - start.y, v.z - start.z);
				}
				
				if (armed)
				{ // also draw the line to the current cursor position
					gl.glVertex3d(currentPos.x - start.x, currentPos.y - start.y, currentPos.z - start.z);
				}
				gl.glEnd();
				// Pops the matrix pushed above, so the modelview stack is left as found.
				gl.glPopMatrix();
			}
		}
		postRender(gl);
	}

}
