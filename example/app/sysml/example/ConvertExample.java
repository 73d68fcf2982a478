// Stand-in for the host: does what the host does to run the plug-in, and prints what came out.
package app.sysml.example;

import java.io.File;
import java.util.stream.Collectors;

import app.sysml.convert.ImporterFactoryProvider2;
import app.sysml.convert.SysMLImporter;
import app.sysml.convert.SysMLProfileLoader;

import net.astah.jmodel.JomtPresentation;
import net.astah.jmodel.UMLDiagram;
import net.astah.platform.HostPlatform;
import net.astah.project.Project;
import net.astah.uml2.uml.interchange.md.model.Diagram;
import net.astah.uml2.uml.interchange.md.model.MDElement;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.common.util.UML2Util;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.NamedElement;

/**
 * Imports the MD file named first (a .mdzip through the zip factory), prints the host model and
 * diagrams, then exports the host project to the MD file named second and prints its diagrams.
 */
public class ConvertExample {

	/**
	 * Both arguments are optional: without them the input is example/sample.mdxml and the output
	 * target/exported.mdxml, each made into an absolute file URI.
	 */
	public static void main(String[] args) {
		HostPlatform.init();
		URI input = URI.createFileURI(new File(args.length > 0 ? args[0] : "example/sample.mdxml").getAbsolutePath()); //$NON-NLS-1$
		URI output = URI.createFileURI(new File(args.length > 1 ? args[1] : "target/exported.mdxml").getAbsolutePath()); //$NON-NLS-1$

		Project project = new Project();
		// fileExtension gives the extension without its dot, so only a name ending in .mdzip takes
		// the zip factory; every other input, .mdxml included, takes the plain importer.
		ImporterFactoryProvider2 importer = "mdzip".equals(input.fileExtension()) //$NON-NLS-1$
				? new SysMLImporter.SysMLZipImporterFactory().create() : new SysMLImporter.SysMLImporterFactory().create();
		// The run's diagnostic is printed but never checked, so the listing and the export below
		// go ahead even after an ERROR.
		print("Import of " + input.toFileString(), importer.run(project, input)); //$NON-NLS-1$
		// Lists the named elements below each root of the project's model resource, skipping those
		// whose name is null or empty, each with its stereotypes appended.
		for (EObject root : project.getModelResource().getContents()) {
			for (TreeIterator<EObject> iter = EcoreUtil.getAllContents(root, true); iter.hasNext();) {
				EObject next = iter.next();
				if (next instanceof NamedElement && !UML2Util.isEmpty(((NamedElement) next).getName())) {
					System.out.println("  " + label(next) + stereotypes((Element) next)); //$NON-NLS-1$
				}
			}
		}
		for (UMLDiagram diagram : project.getDiagrams()) {
			System.out.println("  diagram " + diagram.getName() + " (" + kind(diagram) + ')'); //$NON-NLS-1$ //$NON-NLS-2$
			for (JomtPresentation presentation : diagram.getPresentations()) {
				System.out.println("    " + kind(presentation) + ' ' + label(presentation.getModelObject())); //$NON-NLS-1$
			}
		}

		// The exporter writes the same project the import just filled, so the output holds the
		// model listed above.
		ImporterFactoryProvider2 exporter = new SysMLProfileLoader.SysMLLoaderFactory().create();
		print("Export to " + output.toFileString(), exporter.run(project, output)); //$NON-NLS-1$
		// getResource with false only looks up the resource the exporter has already put into its
		// set; it neither loads nor creates one.
		for (EObject root : exporter.getResourceSet().getResource(output, false).getContents()) {
			if (root instanceof Diagram) {
				Diagram diagram = (Diagram) root;
				System.out.println("  diagram " + diagram.getName() + " (" + diagram.getRepresentation().getType() + ')'); //$NON-NLS-1$ //$NON-NLS-2$
				// eAllContents walks every object below the diagram but not the diagram itself;
				// only MD views are printed, each with the label of the element it shows.
				for (TreeIterator<EObject> iter = diagram.eAllContents(); iter.hasNext();) {
					EObject view = iter.next();
					if (view instanceof MDElement) {
						System.out.println("    " + view.eClass().getName() + ' ' + label(((MDElement) view).getElement())); //$NON-NLS-1$
					}
				}
			}
		}
	}

	private static void print(String title, Diagnostic diagnostic) {
		System.out.println(title + ": " + severity(diagnostic)); //$NON-NLS-1$
		for (Diagnostic child : diagnostic.getChildren()) {
			System.out.println("  " + severity(child) + ": " + child.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * EMF severities are 0 OK, 1 INFO, 2 WARNING and 4 ERROR; Math.min folds any higher value into
	 * the last slot, so CANCEL, which is 8, prints as ERROR.
	 */
	private static String severity(Diagnostic diagnostic) {
		return new String[] { "OK", "INFO", "WARNING", "", "ERROR" }[Math.min(diagnostic.getSeverity(), 4)]; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/**
	 * A named element prints as its metaclass and name, for example "Class Engine"; any other
	 * object prints its metaclass alone, and null prints as null.
	 */
	private static String label(EObject object) {
		return object instanceof NamedElement ? object.eClass().getName() + ' ' + ((NamedElement) object).getName() : String.valueOf(object == null ? null : object.eClass().getName());
	}

	/**
	 * Joins the applied stereotypes' names with commas between guillemets, with a leading space,
	 * and gives an empty suffix when none is applied.
	 */
	private static String stereotypes(Element element) {
		String names = element.getAppliedStereotypes().stream().map(NamedElement::getName).collect(Collectors.joining(", ")); //$NON-NLS-1$
		return names.isEmpty() ? "" : " \u00ab" + names + '\u00bb'; //$NON-NLS-1$
	}

	/**
	 * Prints the simple name of the first interface the object's runtime class declares directly,
	 * not the class's own name.
	 */
	private static String kind(Object object) {
		return object.getClass().getInterfaces()[0].getSimpleName();
	}
}
