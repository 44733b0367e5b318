package fr.ac6.mcu.externaltools.os;

import java.io.File;

/**
 * Directory and binary names shared by the location getters of the tools plugin.
 */
public interface IMCUToolsConstants {

	public final static String TOOLS_DIRECTORY = "tools";		// The directory for the distributed tools
	public final static String RESOURCES_DIRECTORY = "resources";// The directory for the resources like lds file
	/**
	 * Relative to the user home; getRoamingLocation prefixes it with $HOME and a separator.
	 */
	public final static String ROAMING_DIRECTORY = ".ac6" + File.separatorChar + "SW4STM32";	// The roaming dir relative to the home var
	public final static String MAKE_DIRECTORY = "make";			// The sub directory for make
	public final static String COMPILER_DIRECTORY = "compiler";	// The sub directory for compiler
	public final static String OPENOCD_DIRECTORY = "openocd";	// The Sub directory for openocd
	public final static String FLASHER_DIRECTORY = "flasher";	// The Sub directory for packaged flasher tool
	public final static String FLASHER_BIN = "ac6_stm32flasher";  // The name of the flasher
	public final static String RESET_BIN = "ac6_stm32reset";	// The reset binary name
	public final static String FLASHER_ALGO = "algo";			// The directory for algorithm
	public final static String OPENOCD_BIN = "openocd";			// The name of the opencd binary
	/**
	 * Used as the name in the NAME=path environment entry built by getOpenOcdEnvp for launching
	 * openocd.
	 */
	public final static String STATIC_LIB_FLAG = "DYLD_LIBRARY_PATH";	// The Variable for static library path
	
	
}
