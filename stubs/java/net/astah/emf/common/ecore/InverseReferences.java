// Stand-in for the host: inverse reference search.
package net.astah.emf.common.ecore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

public final class InverseReferences {
	public static final InverseReferences INSTANCE = new InverseReferences();

	private InverseReferences() {}

	/** Objects of type, in target's resource set (or resource, or tree), whose feature is or holds target. */
	public <T> Iterable<T> findReferencing(EObject target, EReference feature, Class<T> type) {
		Resource r = target.eResource();
		Collection<?> roots = r == null ? List.of(EcoreUtil.getRootContainer(target))
			: r.getResourceSet() == null ? List.of(r) : new ArrayList<>(r.getResourceSet().getResources());
		List<T> result = new ArrayList<>();
		for (Iterator<Object> it = EcoreUtil.getAllContents(roots); it.hasNext();) {
			Object o = it.next();
			if (type.isInstance(o) && feature.getEContainingClass().isInstance(o)) {
				Object v = ((EObject)o).eGet(feature);
				if (v == target || v instanceof Collection<?> c && c.contains(target)) result.add(type.cast(o));
			}
		}
		return result;
	}
}
