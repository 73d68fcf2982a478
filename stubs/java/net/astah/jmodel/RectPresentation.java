// Stand-in for the host: rectangular presentation.
package net.astah.jmodel;

import net.astah.golf.geom2D.Location2D;
import net.astah.golf.geom2D.Point2D;

public interface RectPresentation extends JomtPresentation {
	double getCenterX();
	double getCenterY();
	double getWidth();
	double getHeight();
	Point2D getOffset();
	void setLocation(Location2D location);
	void setOrigin(Point2D origin);
	void setSize(double width, double height);
	void setDepth(int depth);
	void setMovable(boolean movable);
	void setResizable(boolean resizable);
}
