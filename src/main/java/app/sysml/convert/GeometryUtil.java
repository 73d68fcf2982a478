package app.sysml.convert;

import net.astah.golf.geom2D.Point2D;
import net.astah.golf.geom2D.Rectangle2D;
import net.astah.golf.geom2D.e;
import net.astah.golf.geom2D.f;

/**
 * The side rules of LabelGeometryUtil for the host's readable geometry types.
 */
public final class GeometryUtil {

	private GeometryUtil() {
	}

	/** The side of the frame nearest to the shape's centre. */
	public static String computeDirection(Rectangle2D frame, Rectangle2D shape) {
		return LabelGeometryUtil.findSide(toBounds(frame), toBounds(shape));
	}

	/** The centre moved from the frame onto the given side of the boundary, at the same relative place along it. */
	public static Point2D transformPoint(Point2D centre, Rectangle2D frame, Rectangle2D boundary, String direction) {
		// Scales the offset from the frame's corner by the size ratio. For example, centre x 150,
		// frame x 100 width 200, boundary x 0 width 400 gives 0 + 50 * 400 / 200 = 100. A zero
		// frame width or height gives an infinite or NaN coordinate.
		double x = boundary.getX() + (centre.getX() - frame.getX()) * boundary.getWidth() / frame.getWidth();
		double y = boundary.getY() + (centre.getY() - frame.getY()) * boundary.getHeight() / frame.getHeight();
		// The label bounds are zero-sized at the point itself, so adjustPoint clamps the point
		// alone within the boundary.
		e point = LabelGeometryUtil.adjustPoint(new e(x, y), new f(x, y, 0, 0), toBounds(boundary), direction);
		return new Point2D(point.getX(), point.getY());
	}

	private static f toBounds(Rectangle2D rectangle) {
		return new f(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
	}
}
