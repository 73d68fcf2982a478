package app.sysml.convert;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.URIHandlerImpl;
import org.eclipse.uml2.uml.internal.resource.UMLResourceImpl;

/**
 * Creates UML XMI resources that load and save with the metadata of {@link #createMetaData}; when
 * that is an {@link ExtendedMetaDataBase}, references are mapped through its URI methods too.
 */
public class ExtendedMetaDataFactory extends ResourceFactoryImpl {

	/**
	 * Called for every load and save, since the registry depends on the resource set the resource
	 * is in.
	 */
	protected ExtendedMetaData createMetaData(EPackage.Registry registry) {
		return new ExtendedMetaDataBase(registry);
	}

	@Override
	public Resource createResource(URI uri) {
		return new MetaDataResource(uri);
	}

	/**
	 * Not static, so the createMetaData of a factory subclass is the one used.
	 */
	protected class MetaDataResource extends UMLResourceImpl {

		public MetaDataResource(URI uri) {
			super(uri);
		}

		@Override
		public void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
			super.doLoad(inputStream, withMetaData(options));
		}

		@Override
		public void doSave(OutputStream outputStream, Map<?, ?> options) throws IOException {
			super.doSave(outputStream, withMetaData(options));
		}

		// The package registry of the resource set is only known once the resource is in it.
		private Map<Object, Object> withMetaData(Map<?, ?> options) {
			// Works on a copy, so the caller's options stay unchanged; null becomes an empty map.
			Map<Object, Object> result = options == null ? new HashMap<>() : new HashMap<>(options);
			// A resource outside any resource set falls back to the global registry.
			EPackage.Registry registry = getResourceSet() != null ? getResourceSet().getPackageRegistry() : EPackage.Registry.INSTANCE;
			ExtendedMetaData metaData = createMetaData(registry);
			// Replaces any metadata or URI handler the caller passed.
			result.put(XMLResource.OPTION_EXTENDED_META_DATA, metaData);
			// Unrecognized features are recorded in the resource's extension map instead of being
			// reported as errors.
			result.put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
			if (metaData instanceof ExtendedMetaDataBase) {
				result.put(XMLResource.OPTION_URI_HANDLER, new MappingUriHandler((ExtendedMetaDataBase) metaData));
			}
			return result;
		}
	}

	/**
	 * Maps the resource part of a reference first, then the whole reference, so that both
	 * fragment-less and fragment-keyed mappings apply.
	 */
	protected static class MappingUriHandler extends URIHandlerImpl {
		private final ExtendedMetaDataBase metaData;

		public MappingUriHandler(ExtendedMetaDataBase metaData) {
			this.metaData = metaData;
		}

		@Override
		public URI resolve(URI uri) {
			URI resolved = super.resolve(uri);
			URI resource = metaData.mapResourceUri(resolved.trimFragment());
			// For "a.uml#x": "a.uml" is mapped, "#x" is appended back, and the whole reference is
			// mapped again.
			return metaData.mapResourceUri(resolved.hasFragment() ? resource.appendFragment(resolved.fragment()) : resource);
		}

		@Override
		public URI deresolve(URI uri) {
			URI resource = metaData.mapPublicUri(uri.trimFragment());
			// Mapping runs on the absolute reference, before it is made relative.
			return super.deresolve(metaData.mapPublicUri(uri.hasFragment() ? resource.appendFragment(uri.fragment()) : resource));
		}
	}
}
