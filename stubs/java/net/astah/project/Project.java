// Stand-in for the host: the host project (model resources and diagrams).
package net.astah.project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

import net.astah.jmodel.UMLDiagram;

public class Project {
	private static final URI MODEL = URI.createURI("project:/model.uml"); //$NON-NLS-1$
	private final ResourceSet resourceSet = new ResourceSetImpl();
	private final List<UMLDiagram> diagrams = new ArrayList<>();
	private final Map<String, Facet> facets = new HashMap<>();

	public Project() { resourceSet.eAdapters().add(new j.Owner(this)); }
	public ResourceSet getResourceSet() { return resourceSet; }
	public List<UMLDiagram> getDiagrams() { return diagrams; }
	public Facet mS(String id) { return facets.computeIfAbsent(id, k -> new Facet()); }

	/** The UML model resource, created on first call. */
	public Resource getModelResource() {
		Resource r = resourceSet.getResource(MODEL, false);
		return r != null ? r : resourceSet.createResource(MODEL);
	}
}
