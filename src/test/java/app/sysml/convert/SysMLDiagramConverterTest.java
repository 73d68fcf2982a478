/*
 * Checks the diagram converter in two ways: against the four diagrams that an import of the
 * example file adds to the project, and against MD diagrams built in code over that import's
 * loaded source. Each test starts from a fresh import in importSample. The diagrams built in code
 * go to a new loader from createLoader, which finds the host counterparts of source elements and
 * views in its modelMap. The helpers diagram and add build the MD view tree, source fetches MD
 * elements by id, and find locates host presentations by element name.
 */
package app.sysml.convert;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;

import net.astah.jmodel.ConnectorPresentation;
import net.astah.jmodel.JmodelFactory;
import net.astah.jmodel.JomtPresentation;
import net.astah.jmodel.UMLDiagram;
import net.astah.platform.HostPlatform;
import net.astah.project.Project;
import net.astah.sysml15.sysml.notation.*;
import net.astah.uml2.uml.interchange.md.model.*;
import net.astah.uml2.uml.interchange.md.model.diagram.DiagramRepresentationObject;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Activity;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Namespace;
import org.eclipse.uml2.uml.UMLPackage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J3 through the importer on the example file, plus MD diagrams made in code over its model. */
class SysMLDiagramConverterTest {
	/**
	 * JUnit Jupiter creates a new test instance for each test method by default, so each test gets
	 * an empty project for importSample to fill.
	 */
	Project project = new Project();
	SysMLImporter importer;

	@BeforeEach
	void importSample() {
		HostPlatform.init();
		// The cast to SysMLImporter lets the tests reach createLoader and conversionContext, which
		// are accessible here because the test shares their package.
		importer = (SysMLImporter)new SysMLImporter.SysMLImporterFactory().create();
		URI file = URI.createFileURI(new File("example/sample.mdxml").getAbsolutePath()); //$NON-NLS-1$
		// Warnings pass; only a result of ERROR severity fails the setup.
		assertTrue(importer.run(project, file).getSeverity() < Diagnostic.ERROR);
	}

	static JomtPresentation find(UMLDiagram diagram, String name) {
		// Returns the first presentation whose model element is a NamedElement with exactly this
		// name, so with duplicate names the earlier one wins, and with no match orElseThrow fails
		// the test with NoSuchElementException.
		return diagram.getPresentations().stream()
			.filter(p -> p.getModelObject() instanceof NamedElement && name.equals(((NamedElement)p.getModelObject()).getName()))
			.findFirst().orElseThrow();
	}

	@Test
	void importsSampleDiagrams() {
		List<UMLDiagram> diagrams = project.getDiagrams();
		// The indexes below rely on run adding converted diagrams in the order of the resource's
		// roots.
		assertEquals(4, diagrams.size());
		UMLDiagram bdd = diagrams.get(0);
		assertTrue(bdd instanceof SysMLBlockDefinitionDiagram);
		assertEquals("Sample", bdd.getOwner().getName()); //$NON-NLS-1$
		BlockPresentation vehicle = (BlockPresentation)find(bdd, "Vehicle"); //$NON-NLS-1$
		// Checks which of the block presentation's boolean flags the converter set for Vehicle;
		// FuelIf is the block for which cfB must be on.
		assertTrue(vehicle.cfC() && vehicle.cfD() && vehicle.cfE() && vehicle.ali());
		assertFalse(vehicle.cfB() || vehicle.LH());
		assertTrue(((BlockPresentation)find(bdd, "FuelIf")).cfB()); //$NON-NLS-1$

		UMLDiagram ibd = diagrams.get(1);
		assertTrue(ibd instanceof SysMLInternalBlockDiagram);
		assertEquals("Vehicle IBD", ibd.getName()); //$NON-NLS-1$
		JomtPresentation engine = find(ibd, "engine"); //$NON-NLS-1$
		assertTrue(engine instanceof PartPresentation && engine.getParent() instanceof BlockPresentation);
		// assertSame ties the fuelFlow connector to the very presentations found by name, so the
		// converter must connect the existing port and part presentations, and fuelIn must sit
		// inside the engine part.
		ConnectorPresentation connector = ((ItemFlowPresentation)find(ibd, "fuelFlow")).getConnector(); //$NON-NLS-1$
		assertSame(find(ibd, "fuelIn"), connector.La()); //$NON-NLS-1$
		assertSame(engine, connector.La().getParent());
		assertSame(find(ibd, "tank"), connector.Lb()); //$NON-NLS-1$

		UMLDiagram parametric = diagrams.get(2);
		assertTrue(parametric instanceof SysMLParametricDiagram);
		JomtPresentation f = find(parametric, "F"); //$NON-NLS-1$
		assertTrue(f instanceof ConstraintParameterPresentation);
		// The constraint parameter F must be nested in the presentation of eq, not placed at the
		// diagram's top level.
		assertSame(find(parametric, "eq"), f.getParent()); //$NON-NLS-1$
		assertTrue(find(diagrams.get(3), "Speed limit") instanceof RequirementPresentation); //$NON-NLS-1$
	}

	EObject source(String id) {
		// Looks up an object of the loaded MD resource by its id, so the names passed in must be
		// ids used in the example file.
		return importer.conversionContext.getEObject(id);
	}

	Diagram diagram(String type, Namespace owner, EObject context) {
		// Builds a bare MD diagram: owner and context are source elements, the representation type
		// string names the SysML diagram kind to attempt, and an empty owned-views container is
		// ready for add.
		Diagram d = MDFactory.nGB.cyn();
		d.setOwner(owner);
		d.setContext(context);
		d.setRepresentation(MDFactory.nGB.create(DiagramRepresentationObject.class));
		d.getRepresentation().setType(type);
		d.setOwnedViews(MDFactory.nGB.cyq());
		return d;
	}

	/**
	 * Hangs view, bound to element and the given rectangle, under parent, gives it an empty views
	 * container of its own and returns that container, so children such as the frame's ports can
	 * be nested in it.
	 */
	MDOwnedViews add(MDOwnedViews parent, ShapeElement view, EObject element, double x, double y, double w, double h) {
		view.hd(element);
		view.i(new java.awt.geom.Rectangle2D.Double(x, y, w, h));
		view.setOwnedViews(MDFactory.nGB.cyq());
		parent.getViews().add(view);
		return view.getOwnedViews();
	}

	@Test
	void fallsBackToDefaultDiagram() {
		// Each of the three cases below expects a plain class diagram, of the same class as a
		// freshly created one, instead of the SysML kind its type string asks for.
		DiagramViewConverter loader = importer.createLoader();
		org.eclipse.uml2.uml.Class vehicle = (org.eclipse.uml2.uml.Class)source("Vehicle"); //$NON-NLS-1$
		Activity activity = (Activity)vehicle.createOwnedBehavior("run", UMLPackage.Literals.ACTIVITY); //$NON-NLS-1$
		// The new activity exists only in the source, so a host counterpart is created under
		// Vehicle's copy and registered in modelMap for the converter to find.
		loader.modelMap.put(activity, ((org.eclipse.uml2.uml.Class)loader.modelMap.get(vehicle)).createOwnedBehavior("run", UMLPackage.Literals.ACTIVITY)); //$NON-NLS-1$
		Namespace newton = (Namespace)source("Newton"); //$NON-NLS-1$
		Namespace engine = (Namespace)source("Engine"); //$NON-NLS-1$
		java.lang.Class<?> plain = JmodelFactory.eINSTANCE.createClassDiagram().getClass();
		assertSame(plain, loader.convertDiagram(diagram("SysML Internal Block Diagram", newton, newton)).getClass()); //$NON-NLS-1$
		assertSame(plain, loader.convertDiagram(diagram("SysML Activity Diagram", vehicle, activity)).getClass()); //$NON-NLS-1$
		UMLDiagram parametric = loader.convertDiagram(diagram("SysML Parametric Diagram", engine, engine)); //$NON-NLS-1$
		assertSame(plain, parametric.getClass());
		// Even the fallback diagram must be owned by the host copy of its MD owner.
		assertSame(loader.modelMap.get(engine), parametric.getOwner());
	}

	/** Frame ports move to the same side of the enclosing block (10, 10, 640, 480), at the same relative place along it. */
	@Test
	void placesFramePortsOnBlockSide() {
		DiagramViewConverter loader = importer.createLoader();
		Namespace vehicle = (Namespace)source("Vehicle"); //$NON-NLS-1$
		Diagram ibd = diagram("SysML Internal Block Diagram", vehicle, vehicle); //$NON-NLS-1$
		MDOwnedViews frame = add(ibd.getOwnedViews(), MDFactory.nGB.create(DiagramFrameView.class), ibd, 0, 0, 400, 300);
		PortView bottom = MDFactory.nGB.cyJ();
		PortView right = MDFactory.nGB.cyJ();
		add(frame, bottom, source("tank"), 200, 295, 20, 10); //$NON-NLS-1$
		add(frame, right, source("tank"), 395, 140, 10, 10); //$NON-NLS-1$
		loader.convertDiagram(ibd);
		// Worked: the bottom port spans x 200 to 220 on the 400-wide frame, so its centre lies at
		// 210/400 = 0.525 along the side; on the block that is 10 + 0.525 * 640 = 346, less half
		// its width gives x 336, and the bottom edge 10 + 480 = 490, less half its height, gives y
		// 485.
		assertBounds(loader.modelMap.get(bottom), 336, 485);
		// The right port's centre lies at 145/300 of the frame's height, giving 10 + 0.4833 * 480
		// = 242, less 5, for y 237; the right edge 10 + 640 = 650, less half its width, gives x
		// 645.
		assertBounds(loader.modelMap.get(right), 645, 237);
	}

	static void assertBounds(EObject po, double x, double y) {
		// assertEquals on doubles compares exactly, so the placement must produce these values
		// with no rounding error.
		assertEquals(x, ((JomtPresentation)po).getBounds().getX());
		assertEquals(y, ((JomtPresentation)po).getBounds().getY());
	}
}
