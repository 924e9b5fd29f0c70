// Stand-in for AndEngine's WakeLockOptions.
package org.andengine.engine.options;

public enum WakeLockOptions { NOTHING }
