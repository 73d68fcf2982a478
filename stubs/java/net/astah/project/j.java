// Stand-in for the host: finds the project of a resource set.
package net.astah.project;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.resource.ResourceSet;

public final class j {
	private j() {}

	public static Project z(ResourceSet rs) {
		if (rs != null) {
			for (Adapter a: rs.eAdapters()) {
				if (a instanceof Owner o) return o.project;
			}
		}
		return null;
	}

	/** Ties a project to its resource set. */
	static final class Owner extends AdapterImpl {
		final Project project;

		Owner(Project project) { this.project = project; }
	}
}
