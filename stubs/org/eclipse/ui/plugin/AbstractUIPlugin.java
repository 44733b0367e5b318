// Stand-in for the UI workbench's AbstractUIPlugin: the real workbench can't resolve in OSGi here,
// so this plain bundle named org.eclipse.ui lets the plug-in start. Start, stop and getBundle are Plugin's own.
package org.eclipse.ui.plugin;

import org.eclipse.core.runtime.Plugin;

public abstract class AbstractUIPlugin extends Plugin {
}
