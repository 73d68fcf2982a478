// Stand-in for the host: MD presentation view; holds the view properties.
package net.astah.uml2.uml.interchange.md.model;

public interface PresentationElement extends MDElement {
}
