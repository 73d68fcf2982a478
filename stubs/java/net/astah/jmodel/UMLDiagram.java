// Stand-in for the host: root of the host's diagrams.
package net.astah.jmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Namespace;

public interface UMLDiagram extends EObject {
	String getName();
	void setName(String name);
	Namespace getOwner();
	void setOwner(Namespace owner);
	EList<JomtPresentation> getPresentations();
}
