// Stand-in for the host: SysML activity diagram.
package net.astah.sysml15.sysml.notation;

import org.eclipse.uml2.uml.Activity;

public interface SysMLActivityDiagram extends net.astah.jmodel.UMLDiagram {
	Activity getActivity();
	void setActivity(Activity activity);
}
