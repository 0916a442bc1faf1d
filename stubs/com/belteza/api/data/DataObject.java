// Stand-in for the host program's DataObject: the base of every object the user places in the view.
package com.belteza.api.data;

import com.belteza.api.data.management.DBNode;
import com.belteza.api.data.management.DBResource;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.api.ui.helpers.LayoutHelper;
import com.jogamp.opengl.GL2;
import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.BorderLayout;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.osgi.framework.BundleContext;

/**
 * A named object with a location, resources and an editor sheet.
 */
public abstract class DataObject
{
	/**
	 * The host's current selection; the first is the object being edited.
	 */
	public static final List<DataObject> selectedObjects = new ArrayList<>();

	protected String name;
	protected final PropertySheetPanel sheet = new PropertySheetPanel();
	protected final List<DBResource> resources = new ArrayList<>();
	private Vec4 location = Vec4.ZERO;
	private boolean enabled = false;// loading the object enables it
	private boolean historyTracking = false;
	private DBNode history;// the last snapshot for undo

	/**
	 * The stand-in keeps none of the host's arguments: the plug-in's context, the type's icon and its flags.
	 */
	public DataObject(BundleContext context, ImageIcon icon, boolean... options)
	{
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setLocationAsVec4(Vec4 location)
	{
		this.location = location;
	}

	public Vec4 getLocationAsVec4()
	{
		return location;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public List<DBResource> getResources()
	{
		return resources;
	}

	/**
	 * Keeps the object's state for undo while history tracking is on.
	 */
	protected void historySnapshot()
	{
		if (historyTracking)
		{
			history = toDBNode();
		}
	}

	public void enableHistoryTracking(boolean tracking)
	{
		historyTracking = tracking;
	}

	/**
	 * Whether a change is to be passed on to the other selected objects: only the edited one passes it on.
	 */
	protected boolean getNotifySelectedPeers()
	{
		return !selectedObjects.isEmpty() && selectedObjects.get(0) == this;
	}

	/**
	 * Refreshes the editor's sheet from the object.
	 */
	protected void firePropertyChanged()
	{
		sheet.readFromObject(this);
	}

	/**
	 * Returns a panel holding the object's property sheet.
	 */
	public JPanel getEditor()
	{
		JPanel editor = new JPanel(new BorderLayout());
		editor.add(sheet);
		return editor;
	}

	/**
	 * Adds the base's editable properties to a subclass's BeanInfo.
	 */
	protected void populateBeanInfo(BaseBeanInfo info)
	{
		info.addProperty("name");
	}

	/**
	 * Stores the name, whether enabled and the resources' URIs.
	 */
	public DBNode toDBNode()
	{
		DBNode node = new DBNode();
		node.setProperty("Name", name);
		node.setProperty("Enabled", "" + enabled);
		node.setProperty("Resources", "" + resources.size());
		
		for (int i = 0; i < resources.size(); i++)
		{
			node.setProperty("Resource_" + i, resources.get(i).getURI().toString());
		}
		return node;
	}

	/**
	 * Restores what toDBNode stored.
	 */
	public void fromDBNode(DBNode node)
	{
		name = node.getProperty("Name");
		resources.clear();
		
		for (int i = 0; i < Integer.parseInt(node.getProperty("Resources")); i++)
		{
			resources.add(new DBResource(URI.create(node.getProperty("Resource_" + i))));
		}
		setEnabled(Boolean.parseBoolean(node.getProperty("Enabled")));
	}

	/**
	 * Moves the view's eye to the object and redraws.
	 */
	public void goTo()
	{
		RenderSettings.camera.eye = getLocationAsVec4();
		LayoutHelper.forceRedraw();
	}

	/**
	 * Keeps the GL state that the object's drawing changes.
	 */
	protected void preRender(GL2 gl)
	{
		gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
	}

	/**
	 * Restores the GL state kept by preRender.
	 */
	protected void postRender(GL2 gl)
	{
		gl.glPopAttrib();
	}

	/**
	 * Leaves the selection.
	 */
	public void close()
	{
		selectedObjects.remove(this);
	}
}
