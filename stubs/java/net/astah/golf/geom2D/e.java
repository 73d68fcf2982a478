// Stand-in for the host: 2-D point (java.awt based).
package net.astah.golf.geom2D;

public class e extends java.awt.geom.Point2D.Double {
	private static final long serialVersionUID = 1L;

	public e(double x, double y) { super(x, y); }
}
