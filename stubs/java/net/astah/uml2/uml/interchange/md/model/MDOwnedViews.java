// Stand-in for the host: MD container of nested views (also a classifier compartment).
package net.astah.uml2.uml.interchange.md.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface MDOwnedViews extends EObject {
	EList<MDElement> getViews();
	EList<MDElement> cxY();
}
