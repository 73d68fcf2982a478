// Stand-in for the host: diagram frame presentation.
package net.astah.jmodel;

public interface FramePresentation extends RectPresentation, PresentationContainer {
	void setTitleVisible(boolean visible);
}
