/*
 * Adjusts EMF extended metadata so SysML models written against older or newer profile namespaces
 * load into SysMLPackage. Extra requirement kinds in the SysML package all resolve to the
 * Requirement class. Profile URIs go through static registries: mapPublicUri turns standard
 * element URIs into legacy ones, and mapResourceUri runs the reverse chain back to the pathmap
 * URI. The registries are built once at class load from the mapping properties, while each
 * instance keeps its own lazily built feature-name table.
 */
package app.sysml.convert;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;

import net.astah.sysml15.sysml.SysMLPackage;
import net.astah.sysml15.sysml.requirements.RequirementsPackage;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.impl.URIMappingRegistryImpl;

/**
 * Extended metadata for SysML model deserialization.
 */
public class SysmlExtendedMetaData extends ExtendedMetaDataBase {

    /**
     * Maps standard profile element URIs to legacy ones, one entry per mapping property; empty if
     * that file fails to load.
     */
    protected static final URIMappingRegistryImpl profileUriRegistry = createProfileUriRegistry();
    /**
     * Built from profileUriRegistry, so it must stay declared after it: static fields initialize
     * in textual order, and swapping them would iterate a null registry.
     */
    protected static final URIMappingRegistryImpl reverseUriRegistry = createReverseUriRegistry();
    /**
     * Keyed by the last path segment of a resource URI, so that file name matches in any folder.
     */
    protected static final Map<String,URI> legacyFileUris  = createLegacyFileUris();

    protected Map<EStructuralFeature,String> featureNames;

    protected static final Map<String,EClassifier> requirementTypes = createRequirementTypes();

    public SysmlExtendedMetaData (EPackage.Registry registry) {
        super(registry);
    }

    @Override
    public String getNamespace (EPackage ePackage) {
        if (SysMLPackage.eINSTANCE == ePackage) {
            return "http://www.omg.org/spec/SysML/20150709/SysML";
        }
        return super.getNamespace(ePackage);
    }

    @Override
    public EPackage getPackage (String namespace) {
        // A null namespace becomes the empty string because switching on a null String throws; the
        // original value still reaches the superclass.
        switch (Objects.toString(namespace, "")) {
            case "http://www.omg.org/spec/SysML/20150709/SysML":
            case "http://www.omg.org/spec/SysML/20181001/SysML":
            case "https://www.omg.org/spec/SysML/20240101":
                return SysMLPackage.eINSTANCE;
        }
        return super.getPackage(namespace);
    } 

    @Override
    public EClassifier getType (EPackage ePackage, String name) {
        EClassifier eType = super.getType(ePackage, name);
        // Only consulted when the normal lookup fails, so a real classifier of the same name wins;
        // for example "functionalRequirement" resolves to Requirement.
        if (eType == null && ePackage == SysMLPackage.eINSTANCE) {
            return requirementTypes.get(name);
        }
        return eType;
    }
        
    @Override
    public String getName(EStructuralFeature feature) {
        if (featureNames == null) {
            featureNames = createFeatureNames();
        }
        String name = featureNames.get(feature);
        return name != null ? name : super.getName(feature);
    }

    protected Map<EStructuralFeature,String> createFeatureNames () {
        // Serialized names of requirement features
        var names = new IdentityHashMap<EStructuralFeature,String>();
        names.put(RequirementsPackage.Literals.REQUIREMENT__ID, "Id");
        names.put(RequirementsPackage.Literals.REQUIREMENT__TEXT, "Text");
        return names;
    }

    @Override
    public URI mapPublicUri (URI uri) {
        URI sysmlUri = PathmapUriResolver.pathmapToSysmlRegistry.getURI(uri);
        // Each registry returns its input when nothing matches, so the two lookups can be chained
        // and an unmapped URI passes through unchanged.
        uri = profileUriRegistry.getURI(sysmlUri);
        return super.mapPublicUri(uri);
    }

    @Override
    public URI mapResourceUri (URI uri) {
        // The legacy file substitution must happen before the reverse lookup, so that the reverse
        // registry sees the legacy URI form. The restored SysML URI then goes to the pathmap.
        URI sysmlUri = reverseUriRegistry.getURI(resolveLegacyUri(uri));
        // Worked case with property A=B: "SysML Profile.mdzip#B" becomes
        // ".../20150709/SysML.xmi#B", then ".../20161101/SysML.xmi#A" by reverse lookup, then the
        // fragmentless pathmap URI, to which #A is reattached below.
        uri = PathmapUriResolver.sysmlToPathmapRegistry.getURI(sysmlUri.trimFragment());
        return super.mapResourceUri(sysmlUri.hasFragment() ? uri.appendFragment(sysmlUri.fragment()) : uri);
    }

    private URI resolveLegacyUri (URI uri) {
        URI legacyUri = legacyFileUris.get(uri.lastSegment());
        // The replacement keeps the original fragment, so the element reference inside the legacy
        // file survives.
        return legacyUri == null ? uri : legacyUri.appendFragment(uri.fragment());
    }

    private static URIMappingRegistryImpl createProfileUriRegistry () {
        var registry = new URIMappingRegistryImpl();

        // Implicit "mapPublicUri" mappings.
        var standard = "http://www.omg.org/spec/SysML/20161101/SysML.xmi";
        var legacy   = "http://www.omg.org/spec/SysML/20150709/SysML.xmi";
        // Each property key is appended after standard plus '#', and each value after legacy plus
        // '#'. For example, key "A" and value "B" map ".../20161101/SysML.xmi#A" to
        // ".../20150709/SysML.xmi#B".
        var keyBuilder        = new StringBuilder(256).append(standard).append('#');
        var valueBuilder      = new StringBuilder(256).append(legacy).append('#');
        var keyPrefixLength   = keyBuilder.length();
        var valuePrefixLength = valueBuilder.length();
        for (var entry : MappingLoader.loadMappings2().entrySet()) {
            // Truncating back to the prefix length drops the previous entry's suffix while reusing
            // one buffer per side.
            keyBuilder.setLength(keyPrefixLength);
            keyBuilder.append(entry.getKey());
            String key = keyBuilder.toString();

            valueBuilder.setLength(valuePrefixLength);
            valueBuilder.append(entry.getValue());
            String value = valueBuilder.toString();

            registry.put(URI.createURI(key),URI.createURI(value));
        }
        return registry;
    }

    private static URIMappingRegistryImpl createReverseUriRegistry () {
        var registry = new URIMappingRegistryImpl();
        for (var entry : profileUriRegistry.entrySet()) {
            URI key   = entry.getValue();
            URI value = entry.getKey();

            // If multiple URIs map to the same URI, the reverse
            // mapping uses the URI that is a prefix of the other.
            URI old = registry.get(key);
            if (old == null) {
                registry.put(key, value);
            }
            else {
                String expected = old.toString();
                String actual   = value.toString();
                if (expected.startsWith(actual)) {
                    registry.put(key, value);
                }
                else {
                    // If neither string is a prefix of the other, the first entry seen stays, and
                    // with assertions enabled this raises an AssertionError.
                    assert actual.startsWith(expected) : "duplicate key: " + key;
                }
            }
        }
        return registry;
    }

    protected static Map<String,URI> createLegacyFileUris () {
        Map<String,URI> map = new HashMap<>();
        map.put("SysML Profile.mdzip", URI.createURI("http://www.omg.org/spec/SysML/20150709/SysML.xmi"));
        return map;
    }

    private static Map<String,EClassifier> createRequirementTypes () {
        var rtypes = new HashMap<String,EClassifier>();
        rtypes.put("extendedRequirement",    RequirementsPackage.Literals.REQUIREMENT);
        rtypes.put("businessRequirement",    RequirementsPackage.Literals.REQUIREMENT);
        rtypes.put("usabilityRequirement",   RequirementsPackage.Literals.REQUIREMENT);
        rtypes.put("functionalRequirement",  RequirementsPackage.Literals.REQUIREMENT);
        rtypes.put("interfaceRequirement",   RequirementsPackage.Literals.REQUIREMENT);
        rtypes.put("performanceRequirement", RequirementsPackage.Literals.REQUIREMENT);
        rtypes.put("physicalRequirement",    RequirementsPackage.Literals.REQUIREMENT);
        rtypes.put("designConstraint",       RequirementsPackage.Literals.REQUIREMENT);
        // Read-only because the map is shared by every instance through getType.
        return Collections.unmodifiableMap(rtypes);
    }
}
