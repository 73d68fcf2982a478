package app.sysml.convert;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.impl.URIMappingRegistryImpl;

/**
 * Extended metadata for pathmap files.
 * Maps between the SysML profile pathmap URI and SysML profile URIs.
 */
public class PathmapUriResolver extends ExtendedMetaDataBase {

    public static final URIMappingRegistryImpl pathmapToSysmlRegistry = createPathmapToSysmlRegistry();
    public static final URIMappingRegistryImpl sysmlToPathmapRegistry = createSysmlToPathmapRegistry();

	public PathmapUriResolver(EPackage.Registry ePackageRegistry) {
		super(ePackageRegistry);
	}

    @Override
    public URI mapPublicUri (URI uri) {
        // A URI with no registered mapping is expected to pass through unchanged before reaching
        // the base resolver.
        URI sysmlUri = pathmapToSysmlRegistry.getURI(uri);
        return super.mapPublicUri(sysmlUri);
    }

    @Override
    public URI mapResourceUri (URI uri) {
        URI pathmapUri = sysmlToPathmapRegistry.getURI(uri);
        return super.mapResourceUri(pathmapUri);
    }

	/**
	 * Only one pathmap is registered, so only the SysML 1.5 profile pathmap is translated.
	 */
	private static URIMappingRegistryImpl createPathmapToSysmlRegistry() {
		var registry = new URIMappingRegistryImpl();

        // Map the SysML 1.5 profile pathmap URI to the SysML profile URI.
        String pathmap = "pathmap://SysML15_PROFILES/SysML.profile.uml";
        String sysml   = "http://www.omg.org/spec/SysML/20161101/SysML.xmi";
        registry.put(URI.createURI(pathmap), URI.createURI(sysml));
        return registry;
	}

	/**
	 * This mapping is not a one-to-one inverse. Three profile URIs all collapse to one pathmap, so
	 * the mapping back yields only the 20161101 URI.
	 */
	private static URIMappingRegistryImpl createSysmlToPathmapRegistry() {
		var registry = new URIMappingRegistryImpl();

        // Reverse of the above: map several SysML profile URIs to the same pathmap URI.
        String pathmap     = "pathmap://SysML15_PROFILES/SysML.profile.uml";
        String standard    = "http://www.omg.org/spec/SysML/20161101/SysML.xmi";
        String sysml20181001 = "http://www.omg.org/spec/SysML/20181001/SysML.xmi";
        String sysml20220801 = "https://www.omg.org/spec/SysML/20220801/SysML.xmi";
        registry.put(URI.createURI(standard), URI.createURI(pathmap));
        registry.put(URI.createURI(sysml20181001), URI.createURI(pathmap));
        registry.put(URI.createURI(sysml20220801), URI.createURI(pathmap));
        return registry;
	}
}
