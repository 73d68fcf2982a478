// Stand-in for the host: SysML constraint parameter presentation.
package net.astah.sysml15.sysml.notation;

import net.astah.jmodel.LabelPresentation;

public interface ConstraintParameterPresentation extends LabelPresentation {
	void setNameVisible(boolean visible);
}
