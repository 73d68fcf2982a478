// Stand-in for the host: persistent ids of EObjects.
package net.astah.emf.common.ecore;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;

public final class l {
	private l() {}

	/** The XML id of o in its resource, else its URI fragment. */
	public static String getID(EObject o) {
		String id = o.eResource() instanceof XMLResource r ? r.getID(o) : null;
		return id != null ? id : EcoreUtil.getURI(o).fragment();
	}
}
