/*
 * Checks that the activator registers the data object tool only on a professional install, and
 * that stop unregisters the areas the tool holds. A saved area is rebuilt through the tool so that
 * a DataObject service exists before stop. The edition flag is static, so the finally block resets
 * it and later tests see the default.
 */
package com.belteza.environmentalaudio;

import static org.junit.Assert.*;

import com.belteza.api.SystemSettings;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.DataObjectHandlerInterface;

import gov.nasa.worldwind.geom.Vec4;

import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

import example.HostExample;

public class ActivatorTest
{
	@Test
	public void onlyAProfessionalInstallRegistersTheToolAndStopUnloadsItsAreas() throws Exception
	{
		Framework framework = HostExample.startFramework();
		BundleContext context = framework.getBundleContext();
		Activator activator = new Activator();
		activator.start(context);
		// In the default, non-professional edition, start registers no tool service.
		assertNull(context.getServiceReference(DataObjectHandlerInterface.class));
		activator.stop(context);
		
		SystemSettings.setProfessional(true);
		try
		{
			activator.start(context);
			DataObjectHandlerInterface tool = context.getService(context.getServiceReference(DataObjectHandlerInterface.class));
			EnvironmentalAudioObject saved = new EnvironmentalAudioObject(context, "Saved", Vec4.ZERO);
			saved.setArmed(false);
			tool.createObjectDBNode(saved.toDBNode());
			assertNotNull(context.getServiceReference(DataObject.class));
			
			activator.stop(context);
			assertNull(context.getServiceReference(DataObject.class));
		}
		finally
		{
			SystemSettings.setProfessional(false);
			framework.stop();
		}
	}
}
