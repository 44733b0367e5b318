package fr.ac6.mcu.externaltools.os;

import fr.ac6.mcu.externaltools.arm_none.macos64.MCUCompilerPlugin;
import fr.ac6.mcu.externaltools.openocd.macos64.MCUOpenocdPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.URIUtil;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class MCUOSToolsPlugin extends AbstractUIPlugin {

	// The shared instance.
	private static MCUOSToolsPlugin plugin;

	// The plug-in ID
	public static final String PLUGIN_ID = "fr.ac6.mcu.externaltools.macos64"; //$NON-NLS-1$

	/**
	 * The constructor.
	 */
	public MCUOSToolsPlugin() {
		super();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Assigned after super.start so getDefault only exposes a started plugin; it returns null
		// before start and after stop.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext
	 * )
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static MCUOSToolsPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the unique identifier.
	 * 
	 * @return the unique identifier
	 */
	public static String getUniqueIdentifier() {
		// Falls back to the constant ID when the plugin is not started, so lookups still work.
		if (getDefault() == null) {
			return PLUGIN_ID;
		}
		return getDefault().getBundle().getSymbolicName();
	}
	
	/**
	 * Get the absolte resource location
	 * @return the absolute path
	 * @throws URISyntaxException  if the URI error
	 * @throws IOException if the IO error
	 */
	public static String getResourceLocation() throws URISyntaxException, IOException {
		Bundle bundle = Platform.getBundle(getUniqueIdentifier());
		URL fileURL = bundle.getEntry(IMCUToolsConstants.RESOURCES_DIRECTORY);
		if (fileURL != null) {
			// FileLocator.resolve gives the real bundle URL; the File(URI) conversion needs a
			// file: URL, so the bundle must be unpacked on disk.
			return new File(URIUtil.toURI(FileLocator.resolve(fileURL))).getAbsolutePath();
		}
		// Returns null when the bundle has no resources entry; callers must check.
		return null;
	}
	
	/**
	 * Get the absolte tool location
	 * @return the absolute path
	 * @throws URISyntaxException  if the URI error
	 * @throws IOException if the IO error
	 */
	public static String getToolsLocation() throws URISyntaxException, IOException {
		Bundle bundle = Platform.getBundle(getUniqueIdentifier());
		URL fileURL = bundle.getEntry(IMCUToolsConstants.TOOLS_DIRECTORY);
		if (fileURL != null) {
			return new File(URIUtil.toURI(FileLocator.resolve(fileURL))).getAbsolutePath();
		}
		return null;
	}
	/**
	 * Get the roaming location
	 * @return the roaming location
	 */
	public static String getRoamingLocation(){
		// String.valueOf turns an unset HOME into the text "null", so this never returns null.
		// HOME=/Users/u gives /Users/u/.ac6/SW4STM32.
		StringBuilder builder = new StringBuilder(String.valueOf(System.getenv("HOME")));
		builder.append(File.separatorChar);
		builder.append(IMCUToolsConstants.ROAMING_DIRECTORY);
		return builder.toString();
	}
	
	/**
	 * Get the make location
	 * @return the absolute make path
	 * @throws URISyntaxException  if the URI error
	 * @throws IOException if the IO error
	 */
	public static String getMakeLocation() throws URISyntaxException, IOException{
		String tool = getToolsLocation();
		if(tool != null){
			StringBuilder builder = new StringBuilder(tool);
			builder.append(File.separatorChar);
			builder.append(IMCUToolsConstants.MAKE_DIRECTORY);
			return builder.toString();
		} else {
			// Null propagates when the bundle has no tools entry.
			return null;
		}
	}
	
	/**
	 * Get the compiler location
	 * @return the absolute compiler path ( the bin directory)
	 * @throws URISyntaxException  if the URI error
	 * @throws IOException if the IO error
	 */
	public static String getCompilerLocation() throws URISyntaxException, IOException{
		return MCUCompilerPlugin.getCompilerLocation();
	}
	/**
	 * Get the opencd bin location
	 * @return the absolute openocd bin path
	 * @throws URISyntaxException  if the URI error
	 * @throws IOException if the IO error
	 */
	public static String getOpenOcdLocation() throws URISyntaxException, IOException{
		return MCUOpenocdPlugin.getOpenocdLocation();
	}
	/**
	 * Get the name of the openocd binary
	 * @return the openocd binary name
	 */
	public static String getOpenOcdBinName() {
		return IMCUToolsConstants.OPENOCD_BIN;
	}
	
	/**
	 * Get the env variable for running openocd on that platform
	 * @return the env variable of null if not applicable
	 * @throws URISyntaxException  if the URI error
	 * @throws IOException if the IO error
	 */
	public static String getOpenOcdEnvp() throws URISyntaxException, IOException{
		String libPath = MCUOpenocdPlugin.getOpenocdLibLocation();
		// A null or empty library path means no extra variable is needed. "/x/lib" gives
		// "DYLD_LIBRARY_PATH=/x/lib".
		if((libPath != null) && (!libPath.isEmpty())){
			StringBuilder builder = new StringBuilder(IMCUToolsConstants.STATIC_LIB_FLAG);
			builder.append("=").append(libPath);
			return builder.toString();
		}
		return null;
	}
	
	/**
	 * Get the flasher location
	 * @return the absolute flasher path
	 * @throws URISyntaxException  if the URI error
	 * @throws IOException if the IO error
	 */
	public static String getFlasherLocation() throws URISyntaxException, IOException{
		// Unlike getMakeLocation, this never returns null; a null tools location yields a path
		// starting with "null".
		StringBuilder builder = new StringBuilder(String.valueOf(getToolsLocation()));
		builder.append(File.separatorChar);
		builder.append(IMCUToolsConstants.FLASHER_DIRECTORY);
		return builder.toString();
	}
}
