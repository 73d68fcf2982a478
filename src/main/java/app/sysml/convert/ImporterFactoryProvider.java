package app.sysml.convert;

import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * A product of an importer factory: something that owns a resource set.
 */
public interface ImporterFactoryProvider {

	ResourceSet getResourceSet();

	/**
	 * Makes a provider, from which the resource set is then taken.
	 */
	interface ImporterFactory {
		ImporterFactoryProvider createResourceSet();
	}
}
