// Stand-in for the host: rectangle (java.awt based).
package net.astah.golf.geom2D;

public class f extends java.awt.geom.Rectangle2D.Double {
	private static final long serialVersionUID = 1L;

	public f(double x, double y, double w, double h) { super(x, y, w, h); }
}
