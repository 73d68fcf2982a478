/*
 * Exports a host project into one XMI resource. It loads each profile location into the resource
 * set, copies the model through the createCopier hook, and adds stray copies as roots or gives
 * copies their source IDs. Then it converts every diagram with the handler from
 * createResourceHandler and saves the resource. Failed profile loads become warnings and a failed
 * save becomes an error, all collected in the diagnostics that run returns.
 */
package app.sysml.convert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.astah.emf.common.ecore.l;
import net.astah.jmodel.UMLDiagram;
import net.astah.project.Project;

import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMIResource;

/**
 * Export: writes the host model and its diagrams to an MD file, after loading the MD profiles
 * of profileLocations.
 */
public abstract class ProfileImporterBase extends ImporterBase {
	private static final String ZIP_EXTENSION = "mdzip"; //$NON-NLS-1$

	/**
	 * Each entry is parsed as a URI and loaded in list order; an entry that fails to load is
	 * skipped with a warning and the export goes on.
	 */
	protected final List<String> profileLocations = new ArrayList<>();

	protected abstract ResourceCopierBase createResourceHandler(EcoreUtil.Copier copier, XMIResource resource);

	@Override
	public Diagnostic run(Project project, URI file) {
		BasicDiagnostic diagnostics = (BasicDiagnostic) getDiagnostics();
		ResourceSet resourceSet = getResourceSet();
		for (String location : profileLocations) {
			URI uri = URI.createURI(location);
			try {
				Resource profile = resourceSet.createResource(uri);
				profile.load(zipOptions(uri));
			} catch (IOException | RuntimeException e) {
				// Drops the resource made for this URI, so a later lookup of that URI in the set
				// does not find the failed load.
				resourceSet.getResources().removeIf(r -> uri.equals(r.getURI()));
				diagnostics.add(new BasicDiagnostic(Diagnostic.WARNING, DIAGNOSTIC_SOURCE, 0, "Profile not loaded: " + location, new Object[] { e }));
			}
		}

		// The "*" factory writes with the SysML metadata and maps the references.
		Resource.Factory factory = (Resource.Factory) resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().get(Resource.Factory.Registry.DEFAULT_EXTENSION);
		// Without a factory registered under the default extension, the resource set picks one for
		// the file's URI.
		XMIResource target = (XMIResource) (factory != null ? factory.createResource(file) : resourceSet.createResource(file));
		resourceSet.getResources().add(target);

		EcoreUtil.Copier copier = createCopier();
		Collection<EObject> roots = copier.copyAll(project.getModelResource().getContents());
		// copyReferences needs every copy to exist already, so it must follow copyAll; the roots
		// are added to the target only afterwards.
		copier.copyReferences();
		target.getContents().addAll(roots);
		for (Map.Entry<EObject, EObject> entry : copier.entrySet()) {
			EObject copy = entry.getValue();
			// A copy with neither a resource nor a container would not be saved, so it is made a
			// root of the target.
			if (copy.eResource() == null && copy.eContainer() == null) {
				// stereotype instances made while copying
				target.getContents().add(copy);
			} else if (entry.getKey() != copy) {
				// Part views name properties by their source ids.
				target.setID(copy, l.getID(entry.getKey()));
			}
		}

		// The handler reads the finished copier map, so it is created only after copying and the
		// ID pass.
		ResourceCopierBase handler = createResourceHandler(copier, target);
		for (UMLDiagram diagram : project.getDiagrams()) {
			EObject mdDiagram = handler.convertDiagram(diagram);
			// A diagram the handler cannot convert gives null and adds nothing.
			if (mdDiagram != null) {
				target.getContents().add(mdDiagram);
			}
		}

		try {
			target.save(zipOptions(file));
		} catch (IOException | RuntimeException e) {
			diagnostics.add(new BasicDiagnostic(Diagnostic.ERROR, DIAGNOSTIC_SOURCE, 0, "Export failed: " + file, new Object[] { e }));
		}
		// The base keeps a single diagnostics object, so a second run on the same instance adds to
		// the first run's entries.
		return diagnostics;
	}

	private static Map<Object, Object> zipOptions(URI uri) {
		// For example, "model.mdzip" gives OPTION_ZIP true, while "model.xmi" gives an empty map;
		// the comparison is case-sensitive.
		return ZIP_EXTENSION.equals(uri.fileExtension()) ? Map.of(Resource.OPTION_ZIP, Boolean.TRUE) : Map.of();
	}
}
