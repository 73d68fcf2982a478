// Stand-in for the host: MD instance specification view.
package net.astah.uml2.uml.interchange.md.model;

public interface InstanceSpecificationView extends ShapeElement {
}
