/*
 * Holds one resource set per instance, prepared by UMLResourcesUtil.init for use outside Eclipse,
 * and returns that same set from getResourceSet.
 */
package app.sysml.convert;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;

/**
 * A resource set set up for standalone UML2.
 */
public class EmfResourceSet implements ImporterFactoryProvider {

	private final ResourceSet resourceSet = UMLResourcesUtil.init(new ResourceSetImpl());

	@Override
	public ResourceSet getResourceSet() {
		return resourceSet;
	}
}
