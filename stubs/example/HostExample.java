// The start example: does the host's part, loading the built plug-in bundle into Apache Felix on the stand-in host.
package example;

import com.belteza.api.SystemSettings;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.felix.framework.Felix;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/**
 * Installs and starts the bundle jar named by the first argument, shows what it registered, then
 * stops it and the framework.
 */
public class HostExample
{
	// the stand-in's and the libraries' packages, exported from the class path
	private static final String[] HOST_PACKAGES = {"com.belteza.api", "com.belteza.api.data", "com.belteza.api.data.management",
			"com.belteza.api.rendering", "com.belteza.api.ui", "com.belteza.api.ui.helpers", "com.jogamp.opengl",
			"com.l2fprod.common.beans", "com.l2fprod.common.demo", "com.l2fprod.common.propertysheet",
			"gov.nasa.worldwind.geom", "gov.nasa.worldwind.util"};

	public static void main(String[] args) throws Exception
	{
		Framework framework = startFramework();
		Bundle bundle = framework.getBundleContext().installBundle(new File(args[0]).toURI().toString());
		bundle.start();
		System.out.println(bundle.getSymbolicName() + " state: " + (bundle.getState() == Bundle.ACTIVE ? "ACTIVE" : bundle.getState()));
		
		ServiceReference<?>[] services = bundle.getRegisteredServices();
		System.out.println("services registered: " + (services == null ? "none" : Arrays.toString(services)));
		
		if (!SystemSettings.isProfessional())
		{
			System.out.println("This install is not professional, so the plug-in created no tool.");
		}
		bundle.stop();
		framework.stop();
		framework.waitForStop(0);
		System.out.println("stopped");
	}

	/**
	 * Starts Apache Felix in a new storage folder, with the host's packages exported.
	 */
	public static Framework startFramework() throws Exception
	{
		Map<String, String> config = new HashMap<>();
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
		config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA,
				Arrays.stream(HOST_PACKAGES).map(name -> name + ";version=1.0.0").collect(Collectors.joining(",")));
		Framework framework = new Felix(config);
		framework.start();
		return framework;
	}
}
