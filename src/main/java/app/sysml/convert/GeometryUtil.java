package app.sysml.convert;

import net.astah.golf.geom2D.Point2D;
import net.astah.golf.geom2D.Rectangle2D;

public class GeometryUtil {
	public static final String TOP = "TOP"; //$NON-NLS-1$
	public static final String RIGHT = "RIGHT"; //$NON-NLS-1$
	public static final String BOTTOM = "BOTTOM"; //$NON-NLS-1$
	public static final String LEFT = "LEFT"; //$NON-NLS-1$

	/** The side of the frame nearest to the shape's centre (ties: top, right, bottom, left). */
	public static String computeDirection(Rectangle2D frame, Rectangle2D shape) {
		double top = Math.abs(shape.getCenterY() - frame.getY());
		double right = Math.abs(frame.getMaxX() - shape.getCenterX());
		double bottom = Math.abs(frame.getMaxY() - shape.getCenterY());
		double left = Math.abs(shape.getCenterX() - frame.getX());
		double min = Math.min(Math.min(top, right), Math.min(bottom, left));
		return min == top ? TOP : min == right ? RIGHT : min == bottom ? BOTTOM : LEFT;
	}

	/**
	 * The centre moved onto the given side of the boundary; along that side it keeps its
	 * coordinate, clamped so the whole shape stays on the side.
	 */
	public static Point2D transformPoint(Point2D centre, Rectangle2D shape, Rectangle2D boundary, String direction) {
		double x = clamp(centre.getX(), boundary.getX() + shape.getWidth() / 2, boundary.getMaxX() - shape.getWidth() / 2);
		double y = clamp(centre.getY(), boundary.getY() + shape.getHeight() / 2, boundary.getMaxY() - shape.getHeight() / 2);
		switch (direction) {
		case TOP:
			return new Point2D(x, boundary.getY());
		case BOTTOM:
			return new Point2D(x, boundary.getMaxY());
		case LEFT:
			return new Point2D(boundary.getX(), y);
		default:
			return new Point2D(boundary.getMaxX(), y);
		}
	}

	private static double clamp(double v, double min, double max) {
		return Math.max(min, Math.min(max, v));
	}
}
