// Stand-in for the host: mutable 2-D point.
package net.astah.golf.geom2D;

public class Point2D {
	private double x, y;

	public Point2D(double x, double y) { this.x = x; this.y = y; }
	public double getX() { return x; }
	public double getY() { return y; }
	public void translate(Point2D d) { x += d.x; y += d.y; }
}
