// Stand-in for the host: MD diagram representation (diagram type data).
package net.astah.uml2.uml.interchange.md.model.diagram;

import org.eclipse.emf.ecore.EObject;

public interface DiagramRepresentationObject extends EObject {
	String getType();
	void setType(String type);
	String getUmlType();
	void setUmlType(String umlType);
	boolean isComposite();
	void setComposite(boolean composite);
}
