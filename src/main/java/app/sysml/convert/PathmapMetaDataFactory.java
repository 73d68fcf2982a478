/*
 * Hands out PathmapUriResolver metadata, so resource URIs pass through the SysML-to-pathmap
 * profile registries.
 */
package app.sysml.convert;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.ExtendedMetaData;

/**
 * Metadata factory for pathmap files.
 */
public class PathmapMetaDataFactory extends ExtendedMetaDataFactory {
	
	@Override
	protected ExtendedMetaData createMetaData(EPackage.Registry ePackageRegistry) {
		return new PathmapUriResolver(ePackageRegistry);
	}
}
