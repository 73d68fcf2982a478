// Stand-in for the host: MD attribute (compartment entry) view.
package net.astah.uml2.uml.interchange.md.model;

public interface AttributeView extends PresentationElement {
}
