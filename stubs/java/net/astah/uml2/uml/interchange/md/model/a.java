// Stand-in for the host: MD lookups for model elements.
package net.astah.uml2.uml.interchange.md.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.Behavior;

public class a {
	/** The MD diagrams (in the behavior's resource set, else resource, else tree) whose context is the behavior. */
	public static List<Diagram> bx(Behavior behavior) {
		Resource r = behavior.eResource();
		Object scope = r == null ? EcoreUtil.getRootContainer(behavior) : r.getResourceSet() != null ? r.getResourceSet() : r;
		List<Diagram> result = new ArrayList<>();
		for (Iterator<Object> i = EcoreUtil.getAllContents(List.of(scope), false); i.hasNext();) {
			if (i.next() instanceof Diagram d && d.getContext() == behavior) {
				result.add(d);
			}
		}
		return result;
	}
}
