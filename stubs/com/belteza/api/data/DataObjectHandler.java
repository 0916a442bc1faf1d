// Stand-in for the host program's DataObjectHandler: the base of data object tools.
package com.belteza.api.data;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

import gov.nasa.worldwind.geom.Vec4;

/**
 * Holds a tool's objects, each with its service registration.
 */
public abstract class DataObjectHandler implements DataObjectHandlerInterface
{
	protected final BundleContext context;
	protected String name;
	protected String englishName;
	protected ImageIcon icon;
	protected final Map<DataObject, ServiceRegistration<?>> objects = new HashMap<>();

	public DataObjectHandler(BundleContext context)
	{
		this.context = context;
	}

	/**
	 * Creates an object from files, at a position.
	 */
	protected abstract void loadData(File[] files, Vec4 selectedPosition);

	@Override
	public void unload(DataObject object)
	{
		ServiceRegistration<?> registration = objects.remove(object);
		
		if (registration != null)
		{
			registration.unregister();
		}
		object.close();
	}

	/**
	 * Called once the tool is built; the stand-in has nothing more to set up.
	 */
	public void open()
	{
	}

	/**
	 * Unloads every object the tool holds.
	 */
	public void close()
	{
		for (DataObject object : new ArrayList<>(objects.keySet()))
		{
			unload(object);
		}
	}
}
