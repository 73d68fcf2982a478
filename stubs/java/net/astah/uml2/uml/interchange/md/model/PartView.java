// Stand-in for the host: MD part view.
package net.astah.uml2.uml.interchange.md.model;

import org.eclipse.emf.common.util.EList;

public interface PartView extends ShapeElement {
	EList<String> getPartPropertyIds();
	EList<String> cDW();
}
