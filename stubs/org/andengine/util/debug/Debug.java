// Stand-in for AndEngine's Debug: c(String) logs a warning.
package org.andengine.util.debug;

import unnamed.Logger;

public class Debug {
	public static void c(String message) {
		Logger.warn("AndEngine", message);
	}
}
