// Stand-in for the host: MD diagram (not an MDElement).
package net.astah.uml2.uml.interchange.md.model;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Namespace;

import net.astah.uml2.uml.interchange.md.model.diagram.DiagramRepresentationObject;

public interface Diagram extends EObject {
	String getName();
	void setName(String name);
	EObject getContext();
	void setContext(EObject context);
	Namespace getOwner();
	void setOwner(Namespace owner);
	MDOwnedViews getOwnedViews();
	void setOwnedViews(MDOwnedViews views);
	DiagramRepresentationObject getRepresentation();
	void setRepresentation(DiagramRepresentationObject representation);
}
