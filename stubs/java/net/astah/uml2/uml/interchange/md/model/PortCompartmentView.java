// Stand-in for the host: MD port (compartment entry) view.
package net.astah.uml2.uml.interchange.md.model;

public interface PortCompartmentView extends PresentationElement {
}
