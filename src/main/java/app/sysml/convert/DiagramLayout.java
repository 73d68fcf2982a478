/*
 * Tidies the top-level rectangle shapes of a block definition diagram: any with zero or negative
 * width or height gets 120 by 80, and those still at the origin are spread over a four-column grid
 * in list order.
 */
package app.sysml.convert;

import net.astah.golf.geom2D.Point2D;
import net.astah.golf.geom2D.Rectangle2D;
import net.astah.jmodel.JomtPresentation;
import net.astah.jmodel.RectPresentation;
import net.astah.sysml15.sysml.notation.SysMLBlockDefinitionDiagram;

public class DiagramLayout {
	static final double WIDTH = 120, HEIGHT = 80, GAP = 40;
	static final int COLUMNS = 4;

	/** Top-level shapes without a size get the default size; those at the origin go into a grid. */
	public static void layout(SysMLBlockDefinitionDiagram diagram) {
		int cell = 0;
		for (JomtPresentation po : diagram.getPresentations()) {
			if (!(po instanceof RectPresentation) || po.getParent() != null) {
				continue;
			}
			RectPresentation shape = (RectPresentation)po;
			Rectangle2D bounds = shape.getBounds();
			if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
				shape.setSize(WIDTH, HEIGHT);
			}
			if (bounds.getX() == 0 && bounds.getY() == 0) {
				// Cell 5 lands in column 1, row 1: x = 40 + 1 × 160 = 200 and y = 40 + 1 × 120 =
				// 160.
				shape.setOrigin(new Point2D(GAP + cell % COLUMNS * (WIDTH + GAP), GAP + cell / COLUMNS * (HEIGHT + GAP)));
				cell++;
			}
		}
	}
}
