package com.lanvebex.catjwsinfra;

import java.io.File;

/**
 * File helpers of the descriptors management.
 */
class Utilities
{
	/**
	 * Returns the parent directory of a file, also for a relative path without parent part
	 * (resolved against the current directory).
	 */
	static File getParentFile (File file)
	{
		File parent = file.getParentFile();
		if (parent == null)
			parent = file.getAbsoluteFile().getParentFile();
		return parent;
	}
}
