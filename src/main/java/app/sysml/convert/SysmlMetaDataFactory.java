/*
 * Supplies SysmlExtendedMetaData, giving each created metadata the registry passed in and its own
 * lazily built feature-name table.
 */
package app.sysml.convert;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.ExtendedMetaData;

/**
 * Metadata factory for SysML model deserialization.
 */
public class SysmlMetaDataFactory extends ExtendedMetaDataFactory {
	
    protected ExtendedMetaData createMetaData (EPackage.Registry registry) {
        return new SysmlExtendedMetaData(registry);
    }
}
