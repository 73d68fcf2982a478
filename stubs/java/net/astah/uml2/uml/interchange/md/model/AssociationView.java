// Stand-in for the host: MD association view.
package net.astah.uml2.uml.interchange.md.model;

public interface AssociationView extends PresentationElement {
	PresentationElement getSourceView();
	void setSourceView(PresentationElement view);
	PresentationElement getTargetView();
	void setTargetView(PresentationElement view);
}
