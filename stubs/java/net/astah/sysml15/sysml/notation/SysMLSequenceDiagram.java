// Stand-in for the host: SysML sequence diagram.
package net.astah.sysml15.sysml.notation;

import org.eclipse.uml2.uml.Interaction;

public interface SysMLSequenceDiagram extends net.astah.jmodel.UMLDiagram {
	Interaction getInteraction();
	void setInteraction(Interaction interaction);
}
