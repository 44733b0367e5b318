/*
 * Tests MCUOSToolsPlugin by starting it once in Equinox through MCUOSToolsExample and calling its
 * static methods reflectively through the bundle's own class loader. The plugin and framework
 * fields are shared by every test. A symbolic link gives the plug-in a path with a space, and
 * expected paths are built from that link's absolute path. One test starts a copy without tools
 * and resources in a second framework.
 */
package fr.ac6.mcu.externaltools.os;

import static fr.ac6.mcu.externaltools.os.MCUOSToolsExample.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

public class MCUOSToolsPluginTest {

	// The plug-in runs from a path with a space, as an installation may have.
	private static final Path PLUGIN_DIR = Paths.get("target/plugin dir");

	private static final String TOOLS = PLUGIN_DIR.toAbsolutePath() + "/tools";

	private static Bundle plugin;

	private static Framework framework;

	@BeforeClass
	public static void startPlugin() throws Exception {
		// createSymbolicLink fails when the path already exists, so a link left by an earlier run
		// is removed first.
		Files.deleteIfExists(PLUGIN_DIR);
		// The relative target resolves against the link's parent, so "target/plugin dir" points at
		// target/classes.
		Files.createSymbolicLink(PLUGIN_DIR, Paths.get("classes"));
		plugin = MCUOSToolsExample.start(PLUGIN_DIR.toString(), "target/osgi-test");
		// Bundle 0 is the system bundle, which is the Framework itself, kept so the class can stop
		// it afterwards.
		framework = (Framework) plugin.getBundleContext().getBundle(0);
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		framework.stop();
		framework.waitForStop(0);
	}

	@Test
	public void startAndStop() throws Exception {
		assertNotNull(call(plugin, "getDefault"));
		assertEquals(plugin.getSymbolicName(), call(plugin, "getUniqueIdentifier"));
		// After stopping, getUniqueIdentifier falls back to the PLUGIN_ID constant, yet the tools
		// path stays the same.
		plugin.stop();
		assertNull(call(plugin, "getDefault"));
		assertEquals(MCUOSToolsPlugin.PLUGIN_ID, call(plugin, "getUniqueIdentifier"));
		assertEquals(TOOLS, call(plugin, "getToolsLocation"));
	}

	@Test
	public void resourceLocation() throws Exception {
		assertEquals(PLUGIN_DIR.toAbsolutePath() + "/resources", call(plugin, "getResourceLocation"));
	}

	@Test
	public void toolsMakeAndFlasherLocations() throws Exception {
		assertEquals(TOOLS, call(plugin, "getToolsLocation"));
		assertEquals(TOOLS + "/make", call(plugin, "getMakeLocation"));
		assertEquals(TOOLS + "/flasher", call(plugin, "getFlasherLocation"));
	}

	@Test
	public void compilerLocation() throws Exception {
		assertEquals(TOOLS + "/compiler/bin", call(plugin, "getCompilerLocation"));
	}

	@Test
	public void openOcdLaunch() throws Exception {
		assertEquals(TOOLS + "/openocd/bin", call(plugin, "getOpenOcdLocation"));
		assertEquals("openocd", call(plugin, "getOpenOcdBinName"));
		// The openocd lib directory reaches the process through the macOS DYLD_LIBRARY_PATH
		// variable.
		assertEquals("DYLD_LIBRARY_PATH=" + TOOLS + "/openocd/lib", call(plugin, "getOpenOcdEnvp"));
	}

	@Test
	public void roamingLocation() throws Exception {
		assertEquals(System.getenv("HOME") + "/.ac6/SW4STM32", call(plugin, "getRoamingLocation"));
	}

	@Test
	public void pluginWithoutToolsOrResources() throws Exception {
		Path classes = Paths.get("target/classes");
		Path bare = Files.createTempDirectory(Paths.get("target"), "bare");
		try (Stream<Path> files = Files.walk(classes)) {
			// A plain loop, not forEach, lets the checked IOException of Files.copy propagate; the
			// walk yields parents before children, so directories exist before their files.
			for (Path file : (Iterable<Path>) files::iterator) {
				Path relative = classes.relativize(file);
				if (!relative.startsWith("tools") && !relative.startsWith("resources")) {
					Files.copy(file, bare.resolve(relative.toString()), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		// Its own storage directory keeps this framework apart from the shared one.
		Bundle barePlugin = MCUOSToolsExample.start(bare.toString(), bare + "-osgi");
		Framework bareFramework = (Framework) barePlugin.getBundleContext().getBundle(0);
		try {
			for (String name : new String[] { "getResourceLocation", "getToolsLocation", "getMakeLocation",
					"getCompilerLocation", "getOpenOcdLocation", "getOpenOcdEnvp" }) {
				assertNull(name, call(barePlugin, name));
			}
			// With no tools path, the flasher location is expected as the text "null/flasher".
			assertEquals("null/flasher", call(barePlugin, "getFlasherLocation"));
		} finally {
			bareFramework.stop();
			bareFramework.waitForStop(0);
		}
	}
}
