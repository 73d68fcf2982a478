// Stand-in for the host: container lookup.
package net.astah.emf.common.ecore;

import org.eclipse.emf.ecore.EObject;

public final class ContainerLookup {
	private ContainerLookup() {}

	/** The nearest container of start (start excluded) that is a type, or null. */
	public static <T> T findAncestor(Class<T> type, EObject start) {
		for (EObject o = start == null ? null : start.eContainer(); o != null; o = o.eContainer()) {
			if (type.isInstance(o)) return type.cast(o);
		}
		return null;
	}
}
