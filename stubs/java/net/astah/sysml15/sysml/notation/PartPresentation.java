// Stand-in for the host: SysML part presentation.
package net.astah.sysml15.sysml.notation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Property;

public interface PartPresentation extends net.astah.jmodel.PartPresentation {
	EList<Property> ccb();
	EList<Property> getPartProperties();
	Property aoL();
	void setComposite(boolean composite);
	boolean isComposite();
	void setTypeVisible(boolean visible);
	boolean isTypeVisible();
}
