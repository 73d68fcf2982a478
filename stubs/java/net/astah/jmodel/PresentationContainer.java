// Stand-in for the host: presentation that holds child presentations.
package net.astah.jmodel;

import org.eclipse.emf.common.util.EList;
import net.astah.golf.geom2D.f;

public interface PresentationContainer extends JomtPresentation {
	EList<JomtPresentation> getChildren();
	f alm();
}
