package fr.ac6.mcu.externaltools.os;

import java.io.File;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Does the host's part: boots Equinox, starts the plug-in in it and prints each location it gives.
 */
public class MCUOSToolsExample {

	// The static calls of MCUOSToolsPlugin, in the printed order.
	private static final String[] CALLS = { "getUniqueIdentifier", "getResourceLocation", "getToolsLocation",
			"getRoamingLocation", "getMakeLocation", "getCompilerLocation", "getOpenOcdLocation",
			"getOpenOcdBinName", "getOpenOcdEnvp", "getFlasherLocation" };

	/**
	 * Start the plug-in from its first argument, or target/classes, and print its locations.
	 * @param args the optional unpacked plug-in directory
	 * @throws Exception if the framework or the plug-in fails
	 */
	public static void main(String[] args) throws Exception {
		Bundle plugin = start(args.length > 0 ? args[0] : "target/classes", "target/osgi");
		Framework framework = (Framework) plugin.getBundleContext().getBundle(0);
		try {
			for (String name : CALLS) {
				System.out.println(name + ": " + call(plugin, name));
			}
		} finally {
			framework.stop();
			framework.waitForStop(0);
		}
	}

	/**
	 * Boot Equinox, install the bundles of the class path, then install and start the plug-in
	 * @param pluginDir the unpacked plug-in directory
	 * @param storage the framework's own storage directory
	 * @return the started plug-in bundle
	 * @throws Exception if the framework or the plug-in fails to start
	 */
	public static Bundle start(String pluginDir, String storage) throws Exception {
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(
				Map.of(Constants.FRAMEWORK_STORAGE, storage, Constants.FRAMEWORK_STORAGE_CLEAN,
						Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
		framework.start();
		BundleContext context = framework.getBundleContext();
		File classes = new File("target/classes").getAbsoluteFile();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			File file = new File(entry).getAbsoluteFile();
			if (!file.equals(classes)) {
				try {
					context.installBundle("reference:" + file.toURI()).start(Bundle.START_ACTIVATION_POLICY);
				} catch (BundleException e) {
					// Not a bundle, or one that can't resolve here
				}
			}
		}
		Bundle plugin = context.installBundle("reference:" + new File(pluginDir).getAbsoluteFile().toURI());
		plugin.start();
		return plugin;
	}

	/**
	 * Call a static method of MCUOSToolsPlugin as loaded by the plug-in bundle
	 * @param plugin the plug-in bundle
	 * @param name the method name
	 * @return what the method returns
	 * @throws Exception if the call fails
	 */
	public static Object call(Bundle plugin, String name) throws Exception {
		return plugin.loadClass("fr.ac6.mcu.externaltools.os.MCUOSToolsPlugin").getMethod(name).invoke(null);
	}
}
