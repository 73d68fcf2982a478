// Stand-in for the host: MD shape view with bounds and nested views.
package net.astah.uml2.uml.interchange.md.model;

import java.awt.geom.Rectangle2D;

public interface ShapeElement extends PresentationElement {
	Rectangle2D cEx();
	void i(Rectangle2D bounds);
	MDOwnedViews getOwnedViews();
	void setOwnedViews(MDOwnedViews views);
}
