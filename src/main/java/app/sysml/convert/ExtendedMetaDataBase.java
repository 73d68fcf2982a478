package app.sysml.convert;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.BasicExtendedMetaData;

/**
 * Extended metadata that can also rewrite references: mapResourceUri when a reference is read,
 * mapPublicUri when it is written. Both leave a URI unchanged here.
 */
public class ExtendedMetaDataBase extends BasicExtendedMetaData {

	public ExtendedMetaDataBase(EPackage.Registry registry) {
		super(registry);
	}

	/**
	 * Also finds attributes of packages without metadata annotations by their serialized name.
	 */
	@Override
	public EStructuralFeature getAttribute(EClass eClass, String namespace, String name) {
		// The fallback ignores the namespace and takes the first attribute, inherited ones
		// included, whose serialized name matches.
		EStructuralFeature feature = super.getAttribute(eClass, namespace, name);
		if (feature == null) {
			for (EAttribute attribute : eClass.getEAllAttributes()) {
				if (name.equals(getName(attribute))) {
					return attribute;
				}
			}
		}
		return feature;
	}

	/**
	 * Identity here; a subclass overrides it to redirect written references.
	 */
	public URI mapPublicUri(URI uri) {
		return uri;
	}

	public URI mapResourceUri(URI uri) {
		return uri;
	}
}
