// Stand-in for the host: MD view helpers.
package net.astah.uml2.uml.interchange.md.model;

import org.eclipse.emf.ecore.EObject;

public class MDViewUtil {
	public static Diagram getDiagram(PresentationElement view) {
		for (EObject o = view; o != null; o = o.eContainer()) {
			if (o instanceof Diagram d) {
				return d;
			}
		}
		return null;
	}
}
