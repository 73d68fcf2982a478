// Stand-in for the host: root of the host's diagram presentations.
package net.astah.jmodel;

import org.eclipse.emf.ecore.EObject;
import net.astah.golf.geom2D.Rectangle2D;

public interface JomtPresentation extends EObject {
	EObject aoi();
	EObject getModelObject();
	void setModel(Object model);
	UMLDiagram apa();
	void setDiagram(UMLDiagram diagram);
	PresentationContainer alc();
	PresentationContainer getParent();
	void setParent(PresentationContainer parent);
	void setBounds(double x, double y, double width, double height);
	Rectangle2D getBounds();
}
