// Stand-in for the host: top-left location of a shape.
package net.astah.golf.geom2D;

public class Location2D {
	private final Point2D point;

	public Location2D(Point2D p) { point = new Point2D(p.getX(), p.getY()); }
	public Point2D getPoint() { return point; }
	public double getX() { return point.getX(); }
	public double getY() { return point.getY(); }
}
