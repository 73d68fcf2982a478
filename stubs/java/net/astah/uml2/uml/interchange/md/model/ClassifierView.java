// Stand-in for the host: MD classifier view with attribute, value and port compartments.
package net.astah.uml2.uml.interchange.md.model;

public interface ClassifierView extends ShapeElement {
	MDOwnedViews cxz();
	void c(MDOwnedViews compartment);
	MDOwnedViews cxA();
	void d(MDOwnedViews compartment);
	MDOwnedViews cxB();
	void e(MDOwnedViews compartment);
}
