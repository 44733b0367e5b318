package fr.ac6.mcu.externaltools.openocd.macos64;

import fr.ac6.mcu.externaltools.os.IMCUToolsConstants;
import fr.ac6.mcu.externaltools.os.MCUOSToolsPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Locates the distributed openocd among the tools of the plugin.
 */
public class MCUOpenocdPlugin {

	/**
	 * Get the openocd bin location
	 * @return the absolute openocd bin path, or null when the bundle has no tools entry
	 * @throws URISyntaxException  if the URI error
	 * @throws IOException if the IO error
	 */
	public static String getOpenocdLocation() throws URISyntaxException, IOException {
		return getOpenocdSubLocation("bin");
	}

	/**
	 * Get the directory openocd loads its dynamic libraries from
	 * @return the absolute openocd lib path, or null when the bundle has no tools entry
	 * @throws URISyntaxException  if the URI error
	 * @throws IOException if the IO error
	 */
	public static String getOpenocdLibLocation() throws URISyntaxException, IOException {
		return getOpenocdSubLocation("lib");
	}

	private static String getOpenocdSubLocation(String sub) throws URISyntaxException, IOException {
		String tool = MCUOSToolsPlugin.getToolsLocation();
		if (tool == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(tool);
		builder.append(File.separatorChar);
		builder.append(IMCUToolsConstants.OPENOCD_DIRECTORY);
		builder.append(File.separatorChar);
		builder.append(sub);
		return builder.toString();
	}
}
