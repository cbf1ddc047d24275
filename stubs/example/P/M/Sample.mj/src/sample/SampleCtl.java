// XML Dialog Controller
package sample;

import com.lanvebex.catjdialog.*;

public class SampleCtl extends CATUserDialog {
//
// Java Constructor generated: do not remove
	public SampleCtl(CATDialog iParent, String iName) {
		super(iParent, iName, "Sample");
	}
//
// Java Constructor generated: do not remove
	public SampleCtl() {
	}
}
