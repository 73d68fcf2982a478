/*
 * Picks the container that a diagram's content sits in, in one pass over the diagram's
 * presentations.
 */
package app.sysml.convert;

import net.astah.jmodel.FramePresentation;
import net.astah.jmodel.JomtPresentation;
import net.astah.jmodel.PresentationContainer;
import net.astah.jmodel.UMLDiagram;

/**
 * Diagram-level presentation containers.
 */
public final class PresentationContainerUtil {

	private PresentationContainerUtil() {
	}

	/**
	 * The diagram's frame, else its first top-level container, else null.
	 */
	public static PresentationContainer findContainer(UMLDiagram diagram) {
		PresentationContainer top = null;
		for (JomtPresentation presentation : diagram.getPresentations()) {
			// A frame is returned at once, even after a top-level container: for [A with alc()
			// null, frame F] the result is F; without F it is A.
			if (presentation instanceof FramePresentation) {
				return (FramePresentation) presentation;
			}
			// The check on top == null keeps only the first match.
			if (top == null && presentation instanceof PresentationContainer && presentation.alc() == null) {
				top = (PresentationContainer) presentation;
			}
		}
		return top;
	}
}
