// Stand-in for the host: label presentation.
package net.astah.jmodel;

import net.astah.golf.geom2D.f;

public interface LabelPresentation extends RectPresentation {
	f aqk();
	double kU();
	double kV();
}
