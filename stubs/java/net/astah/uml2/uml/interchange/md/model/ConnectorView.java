// Stand-in for the host: MD connector view.
package net.astah.uml2.uml.interchange.md.model;

public interface ConnectorView extends PresentationElement {
}
