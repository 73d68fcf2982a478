// Stand-in for the host: MD view root; the element feature is the shown model element.
package net.astah.uml2.uml.interchange.md.model;

import org.eclipse.emf.ecore.EObject;

public interface MDElement extends EObject {
	EObject getElement();
	EObject cxX();
	void hd(EObject element);
}
