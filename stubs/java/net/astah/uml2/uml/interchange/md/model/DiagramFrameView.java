// Stand-in for the host: MD diagram frame view.
package net.astah.uml2.uml.interchange.md.model;

public interface DiagramFrameView extends ShapeElement {
}
