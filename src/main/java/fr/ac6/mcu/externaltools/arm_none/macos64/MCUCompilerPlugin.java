package fr.ac6.mcu.externaltools.arm_none.macos64;

import fr.ac6.mcu.externaltools.os.IMCUToolsConstants;
import fr.ac6.mcu.externaltools.os.MCUOSToolsPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Locates the distributed compiler among the tools of the plugin.
 */
public class MCUCompilerPlugin {

	/**
	 * Get the compiler location
	 * @return the absolute compiler bin path, or null when the bundle has no tools entry
	 * @throws URISyntaxException  if the URI error
	 * @throws IOException if the IO error
	 */
	public static String getCompilerLocation() throws URISyntaxException, IOException {
		String tool = MCUOSToolsPlugin.getToolsLocation();
		if (tool == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(tool);
		builder.append(File.separatorChar);
		builder.append(IMCUToolsConstants.COMPILER_DIRECTORY);
		builder.append(File.separatorChar);
		builder.append("bin");
		return builder.toString();
	}
}
