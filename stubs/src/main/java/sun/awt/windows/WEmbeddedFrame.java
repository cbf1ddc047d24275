// Stand-in for the JDK-internal Windows class sun.awt.windows.WEmbeddedFrame (an AWT frame inside a native window); here a plain undecorated frame.
package sun.awt.windows;

import java.awt.Frame;

public class WEmbeddedFrame extends Frame
{
	public WEmbeddedFrame()
	{
		setUndecorated(true);
	}
}
