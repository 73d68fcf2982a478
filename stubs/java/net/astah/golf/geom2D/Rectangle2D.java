// Stand-in for the host: rectangle (not java.awt).
package net.astah.golf.geom2D;

public class Rectangle2D {
	private final double x, y, width, height;

	public Rectangle2D(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getWidth() { return width; }
	public double getHeight() { return height; }
	public double getMaxX() { return x + width; }
	public double getMaxY() { return y + height; }
	public double getCenterX() { return x + width / 2; }
	public double getCenterY() { return y + height / 2; }
}
