package app.sysml.convert;

import net.astah.golf.geom2D.e;
import net.astah.golf.geom2D.f;

/**
 * Moves labels that sit on a container border onto the same side of another container.
 */
public final class LabelGeometryUtil {
	public static final String TOP = "TOP"; //$NON-NLS-1$
	public static final String RIGHT = "RIGHT"; //$NON-NLS-1$
	public static final String BOTTOM = "BOTTOM"; //$NON-NLS-1$
	public static final String LEFT = "LEFT"; //$NON-NLS-1$

	private LabelGeometryUtil() {
	}

	/**
	 * The container side nearest to the label's centre.
	 */
	public static String findSide(f containerBounds, f labelBounds) {
		double x = labelBounds.getCenterX();
		double y = labelBounds.getCenterY();
		// Ties go to the earlier side in this order, since only a strictly smaller distance
		// replaces the choice. A centre equally near the top and right sides gives TOP.
		String[] sides = { TOP, RIGHT, BOTTOM, LEFT };
		double[] distances = { Math.abs(y - containerBounds.getMinY()), Math.abs(containerBounds.getMaxX() - x),
			Math.abs(containerBounds.getMaxY() - y), Math.abs(x - containerBounds.getMinX()) };
		int side = 0;
		for (int i = 1; i < sides.length; i++) {
			if (distances[i] < distances[side]) {
				side = i;
			}
		}
		return sides[side];
	}

	/**
	 * The label centre moved onto the given side of the new container; along the side it is kept,
	 * but clamped so that the label stays within the side's length.
	 */
	public static e adjustPoint(e centre, f labelBounds, f containerBounds, String side) {
		// Clamps first, then pins one axis to the side. For a container at x 0 of width 100 and a
		// label 20 wide, x stays within 10..90.
		double x = clamp(centre.getX(), containerBounds.getMinX() + labelBounds.getWidth() / 2, containerBounds.getMaxX() - labelBounds.getWidth() / 2);
		double y = clamp(centre.getY(), containerBounds.getMinY() + labelBounds.getHeight() / 2, containerBounds.getMaxY() - labelBounds.getHeight() / 2);
		switch (side) {
		case TOP:
			y = containerBounds.getMinY();
			break;
		case RIGHT:
			x = containerBounds.getMaxX();
			break;
		case BOTTOM:
			y = containerBounds.getMaxY();
			break;
		case LEFT:
			x = containerBounds.getMinX();
			break;
		// An unknown side leaves the clamped centre inside the container. A null side throws
		// NullPointerException at the switch.
		default:
			break;
		}
		return new e(x, y);
	}

	private static double clamp(double value, double min, double max) {
		// When the label is larger than the container, it is centred: min 60 and max 40 give 50.
		return max < min ? (min + max) / 2 : Math.max(min, Math.min(max, value));
	}
}
