// Stand-in for the host: MD port view; side 0 top, 1 right, 2 bottom, 3 left, -1 none.
package net.astah.uml2.uml.interchange.md.model;

public interface PortView extends ShapeElement {
	void hl(int side);
	int getSide();
}
