package app.sysml.convert;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.astah.emf.common.ecore.l;
import net.astah.golf.geom2D.e;
import net.astah.golf.geom2D.f;
import net.astah.jmodel.*;
import net.astah.platform.HostPlatform;
import net.astah.project.Project;
import net.astah.sysml15.sysml.blocks.NestedConnectorEnd;
import net.astah.sysml15.sysml.notation.*;
import net.astah.sysml15.sysml.notation.PartPresentation;
import net.astah.uml2.uml.interchange.md.model.*;
import net.astah.uml2.uml.interchange.md.model.Diagram;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.*;
import org.eclipse.uml2.uml.Class;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SysMLProfileLoaderTest {
	@TempDir
	Path dir;

	/** A host project: blocks, a constraint block, value types, a requirement, a BDD and an IBD. */
	static class Host {
		/**
		 * Built anew for each test, since JUnit makes a new test instance per method.
		 */
		final Project project = new Project();
		final Model model = UMLFactory.eINSTANCE.createModel();
		final Class system, engine, wheel, eq;
		final DataType speed;
		final Property part, ref, value, constraint, x, nested, flow, port;
		final Connector connector;
		final SysMLBlockDefinitionDiagram bdd = SysMLNotationFactory.eINSTANCE.createBlockDefinitionDiagram();
		final SysMLInternalBlockDiagram ibd = SysMLNotationFactory.eINSTANCE.createInternalBlockDiagram();
		final FramePresentation frame = JmodelFactory.eINSTANCE.createFramePresentation();
		final BlockPresentation enclosing = SysMLNotationFactory.eINSTANCE.createBlockPresentation();
		final PartPresentation enginePo, wheelPo, flatWheelPo;
		final ConstraintParameterPresentation parameterPo = SysMLNotationFactory.eINSTANCE.createConstraintParameterPresentation();

		Host() {
			HostPlatform.init();
			project.getModelResource().getContents().add(model);
			// The SysML profile must be applied before the stereotypes below.
			model.applyProfile((Profile) project.getResourceSet().getEObject(URI.createURI("pathmap://SysML15_PROFILES/SysML.profile.uml#_SysML"), true)); //$NON-NLS-1$
			system = block("System", "Block"); //$NON-NLS-1$ //$NON-NLS-2$
			engine = block("Engine", "Block"); //$NON-NLS-1$ //$NON-NLS-2$
			wheel = block("Wheel", "Block"); //$NON-NLS-1$ //$NON-NLS-2$
			eq = block("Eq", "ConstraintBlock"); //$NON-NLS-1$ //$NON-NLS-2$
			Class ib = block("IB", "InterfaceBlock"); //$NON-NLS-1$ //$NON-NLS-2$
			Class req = block("Req", "Requirement"); //$NON-NLS-1$ //$NON-NLS-2$
			speed = (DataType) model.createOwnedType("Speed", UMLPackage.Literals.DATA_TYPE); //$NON-NLS-1$
			speed.applyStereotype(speed.getApplicableStereotype("SysML::ValueType")); //$NON-NLS-1$
			Enumeration mode = model.createOwnedEnumeration("Mode"); //$NON-NLS-1$
			mode.applyStereotype(mode.getApplicableStereotype("SysML::ValueType")); //$NON-NLS-1$
			part = property(system, "engine", engine, true); //$NON-NLS-1$
			ref = property(system, "ref", wheel, false); //$NON-NLS-1$
			value = property(system, "speed", speed, false); //$NON-NLS-1$
			constraint = property(system, "eq", eq, true); //$NON-NLS-1$
			nested = property(engine, "wheel", wheel, true); //$NON-NLS-1$
			x = property(eq, "x", speed, false); //$NON-NLS-1$
			flow = property(ib, "flow", speed, false); //$NON-NLS-1$
			flow.applyStereotype(flow.getApplicableStereotype("SysML::FlowProperty")); //$NON-NLS-1$
			connector = system.createOwnedConnector("c"); //$NON-NLS-1$
			// The first end's role belongs to Engine and is reached through the engine part; the
			// export gives it a NestedConnectorEnd. The second end is direct.
			connector.createEnd().setRole(nested);
			connector.createEnd().setRole(ref);

			bdd.setName("bdd"); //$NON-NLS-1$
			bdd.setOwner(model);
			double left = 0;
			// left += 150 runs before use, so the shapes sit at x = 150, 300, ..., 900.
			for (Classifier c : List.of(system, ib, eq, req, speed, mode)) {
				ClassifierPresentation po = c == req ? SysMLNotationFactory.eINSTANCE.createRequirementPresentation()
					: c == speed ? SysMLNotationFactory.eINSTANCE.createValueTypePresentation()
					: c == mode ? SysMLNotationFactory.eINSTANCE.createEnumerationPresentation() : SysMLNotationFactory.eINSTANCE.createBlockPresentation();
				show(bdd, po, c, null, left += 150, 0, 100, 80);
			}
			ibd.setName("ibd"); //$NON-NLS-1$
			ibd.setOwner(system);
			// The frame 700×540 encloses the block at 10, 10, 640, 480.
			show(ibd, frame, null, null, 0, 0, 700, 540);
			show(ibd, enclosing, system, null, 10, 10, 640, 480);
			enginePo = show(ibd, SysMLNotationFactory.eINSTANCE.createPartPresentation(), part, enclosing, 50, 50, 200, 150);
			wheelPo = show(ibd, SysMLNotationFactory.eINSTANCE.createPartPresentation(), nested, enginePo, 60, 80, 80, 40);
			PartPresentation refPo = show(ibd, SysMLNotationFactory.eINSTANCE.createPartPresentation(), ref, enclosing, 400, 50, 100, 60);
			// The nested wheel is shown straight on the enclosing block, with the engine part as
			// its path.
			flatWheelPo = show(ibd, SysMLNotationFactory.eINSTANCE.createPartPresentation(), nested, enclosing, 400, 300, 100, 60);
			flatWheelPo.getPartProperties().add(part);
			port = engine.createOwnedPort("p", ib); //$NON-NLS-1$
			// x 245–255 straddles the engine part's right edge at 250.
			show(ibd, JmodelFactory.eINSTANCE.createPortPresentation(), port, enginePo, 245, 60, 10, 10);
			// x 640–660 straddles the block's right edge at 650; the export moves it to the frame.
			show(ibd, parameterPo, x, enclosing, 640, 100, 20, 20);
			// Zero bounds; the connector's ends are set below.
			ConnectorPresentation connectorPo = show(ibd, JmodelFactory.eINSTANCE.createConnectorPresentation(), connector, null, 0, 0, 0, 0);
			connectorPo.setEnds(refPo, wheelPo);
			project.getDiagrams().addAll(List.of(bdd, ibd));
		}

		Class block(String name, String stereotype) {
			Class c = model.createOwnedClass(name, false);
			c.applyStereotype(c.getApplicableStereotype("SysML::" + stereotype)); //$NON-NLS-1$
			return c;
		}

		static Property property(Class owner, String name, Type type, boolean composite) {
			Property p = owner.createOwnedAttribute(name, type);
			p.setAggregation(composite ? AggregationKind.COMPOSITE_LITERAL : AggregationKind.NONE_LITERAL);
			return p;
		}

		/**
		 * Sets model, diagram, parent and bounds, and returns the presentation for chaining.
		 */
		static <T extends JomtPresentation> T show(UMLDiagram d, T po, EObject model, PresentationContainer parent, double x, double y, double w, double h) {
			po.setModel(model);
			po.setDiagram(d);
			po.setParent(parent);
			po.setBounds(x, y, w, h);
			return po;
		}
	}

	Host host = new Host();

	Resource out;

	Resource export(String name) {
		URI file = URI.createFileURI(dir.resolve(name).toString());
		ImporterFactoryProvider2 loader = new SysMLProfileLoader.SysMLLoaderFactory().create();
		Diagnostic diagnostic = loader.run(host.project, file);
		assertTrue(diagnostic.getSeverity() < Diagnostic.ERROR, diagnostic::toString);
		// Kept for copy(). With loading off, the resource is null if the export did not create it.
		return out = loader.getResourceSet().getResource(file, false);
	}

	@SuppressWarnings("unchecked")
	<T> T copy(EObject source) {
		// Looks up the exported object under the host element's ID; null if absent.
		return (T) out.getEObject(l.getID(source));
	}

	@Test
	void exportsModelWithPropertyKinds() throws Exception {
		// The import leaves a constraint parameter's visibility set.
		host.x.setVisibility(VisibilityKind.PUBLIC_LITERAL);
		export("model.mdxml"); //$NON-NLS-1$
		assertTrue(SysmlStereotypes.isPartProperty(copy(host.part)));
		assertTrue(SysmlStereotypes.isReferenceProperty(copy(host.ref)));
		assertTrue(SysmlStereotypes.isValueProperty(copy(host.value)));
		assertTrue(SysmlStereotypes.isConstraintProperty(copy(host.constraint)));
		Port x = copy(host.x);
		// The export sets the parameter back to private and makes it a Port.
		assertEquals(VisibilityKind.PRIVATE_LITERAL, x.getVisibility());
		assertTrue(SysmlStereotypes.isConstraintParameter(x));
		// A flow property is no value property.
		assertFalse(SysmlStereotypes.isValueProperty(copy(host.flow)));
		String xml = Files.readString(dir.resolve("model.mdxml")); //$NON-NLS-1$
		assertTrue(xml.contains("xmlns:SysML=\"http://www.omg.org/spec/SysML/20150709/SysML\""), xml); //$NON-NLS-1$
		assertTrue(xml.contains("<SysML:ConstraintBlock"), xml); //$NON-NLS-1$
		assertTrue(xml.contains("http://www.omg.org/spec/SysML/20150709/SysML.xmi#_md_SysML\""), xml); //$NON-NLS-1$
	}

	@Test
	void exportsDiagramViews() {
		Port q = host.system.createOwnedPort("q", host.engine); //$NON-NLS-1$
		List<Diagram> diagrams = StreamUtil.ofType(export("views.mdzip").getContents(), Diagram.class).toList(); //$NON-NLS-1$
		// The diagrams keep the project's order.
		assertEquals(List.of("bdd", "ibd"), diagrams.stream().map(Diagram::getName).toList()); //$NON-NLS-1$ //$NON-NLS-2$
		Diagram bdd = diagrams.get(0), ibd = diagrams.get(1);
		assertEquals("SysML Block Definition Diagram", bdd.getRepresentation().getType()); //$NON-NLS-1$
		assertEquals("Composite Structure Diagram", ibd.getRepresentation().getUmlType()); //$NON-NLS-1$
		assertTrue(ibd.getRepresentation().isComposite());
		assertSame(copy(host.system), ibd.getOwner());

		List<MDElement> shapes = bdd.getOwnedViews().getViews();
		// Four classes (System, IB, Eq, Req) give ClassViews; the value type gives a DataTypeView
		// and the enumeration an EnumerationView.
		assertEquals(List.of("ClassView", "ClassView", "ClassView", "ClassView", "DataTypeView", "EnumerationView"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			shapes.stream().map(v -> v.eClass().getName()).toList());
		ClassifierView system = (ClassifierView) shapes.get(0);
		assertEquals(List.of(copy(host.part), copy(host.ref), copy(host.constraint)),
			system.cxz().cxY().stream().map(MDElement::getElement).toList());
		assertSame(copy(host.value), system.cxA().cxY().get(0).getElement());
		assertEquals(List.of((Port) copy(q)), system.cxB().cxY().stream().map(MDElement::getElement).toList());

		List<MDElement> top = ibd.getOwnedViews().getViews();
		DiagramFrameView frame = (DiagramFrameView) top.get(0);
		// The enclosing block has no view of its own; its parts follow the frame at the top level
		// in presentation order: engine, ref, flat wheel.
		PartView engine = (PartView) top.get(1);
		assertSame(copy(host.part), engine.getElement());
		assertSame(copy(host.nested), engine.getOwnedViews().getViews().get(0).getElement());
		assertSame(copy(host.port), assertInstanceOf(PortView.class, engine.getOwnedViews().getViews().get(1)).getElement());
		PartView flatWheel = (PartView) top.get(3);
		// The flat wheel's path is written as IDs.
		assertEquals(List.of(l.getID(host.part)), flatWheel.getPartPropertyIds());
		assertInstanceOf(ConnectorView.class, top.get(top.size() - 1));

		Connector c = copy(host.connector);
		NestedConnectorEnd end = (NestedConnectorEnd) c.getEnds().get(0).getStereotypeApplications().get(0);
		assertEquals(List.of((Property) copy(host.part)), end.eGet(net.astah.sysml15.sysml.blocks.BlocksPackage.a.lDd));
		// The direct end gets no stereotype.
		assertTrue(c.getEnds().get(1).getStereotypeApplications().isEmpty());

		PortView port = (PortView) frame.getOwnedViews().getViews().get(0);
		assertSame(copy(host.x), port.getElement());
		assertEquals(1, port.getSide());
		// Moved from the block's right edge to the frame's right edge: 700 − 20 = 680, with y 100
		// kept.
		assertEquals(new java.awt.geom.Rectangle2D.Double(680, 100, 20, 20), port.cEx());
	}

	@Test
	void roundTripKeepsModelAndDiagrams() {
		export("trip.mdxml"); //$NON-NLS-1$
		Project back = new Project();
		Diagnostic diagnostic = new SysMLImporter.SysMLImporterFactory().create().run(back, URI.createFileURI(dir.resolve("trip.mdxml").toString())); //$NON-NLS-1$
		assertTrue(diagnostic.getSeverity() < Diagnostic.ERROR, diagnostic::toString);
		Model model = (Model) EcoreUtil.getObjectByType(back.getModelResource().getContents(), UMLPackage.Literals.MODEL);
		Class system = (Class) model.getOwnedType("System"), eq = (Class) model.getOwnedType("Eq"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(BlockKind.BLOCK, BlockKind.kindOf(system));
		assertEquals(BlockKind.CONSTRAINT_BLOCK, BlockKind.kindOf(eq));
		assertTrue(ClassifierUtil.isValueType((DataType) model.getOwnedType("Speed"))); //$NON-NLS-1$
		assertEquals(List.of("engine", "ref", "speed", "eq"), system.getOwnedAttributes().stream().map(Property::getName).toList()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(SysMLStereotype.PART_PROPERTY, SysMLStereotype.fromProperty(system.getOwnedAttribute("engine", null))); //$NON-NLS-1$
		assertEquals(List.of("bdd", "ibd"), back.getDiagrams().stream().map(UMLDiagram::getName).toList()); //$NON-NLS-1$ //$NON-NLS-2$
		assertInstanceOf(SysMLBlockDefinitionDiagram.class, back.getDiagrams().get(0));
		assertInstanceOf(SysMLInternalBlockDiagram.class, back.getDiagrams().get(1));
		// One presentation per BDD shape.
		assertEquals(6, back.getDiagrams().get(0).getPresentations().size());
		List<PartPresentation> parts = StreamUtil.ofType(back.getDiagrams().get(1).getPresentations(), PartPresentation.class).toList();
		// Engine, nested wheel, ref and flat wheel.
		assertEquals(4, parts.size());
		Port port = ((Class) model.getOwnedType("Engine")).getOwnedPort("p", null); //$NON-NLS-1$
		assertTrue(StreamUtil.ofType(back.getDiagrams().get(1).getPresentations(), PortPresentation.class).anyMatch(po -> po.getModelObject() == port));
		// The flat wheel keeps its path through the engine part.
		assertEquals(List.of(system.getOwnedAttribute("engine", null)), parts.get(3).getPartProperties()); //$NON-NLS-1$
	}

	@Test
	void labelsOnTheEnclosingBlockMoveToTheFrame() {
		ProfileResourceCopier copier = new ProfileResourceCopier(new EcoreUtil.Copier(), null);
		// On the IBD, labels of the enclosing block belong to the frame.
		assertSame(host.frame, copier.getLabelContainer(host.parameterPo));
		host.parameterPo.setDiagram(host.bdd);
		// On a diagram without that frame, they stay with the enclosing block.
		assertSame(host.enclosing, copier.getLabelContainer(host.parameterPo));
	}

	@Test
	void labelsKeepTheirSide() {
		f block = new f(10, 10, 640, 480), label = new f(640, 100, 20, 20), frame = new f(0, 0, 700, 540);
		assertEquals(LabelGeometryUtil.RIGHT, LabelGeometryUtil.findSide(block, label));
		assertEquals(LabelGeometryUtil.TOP, LabelGeometryUtil.findSide(block, new f(100, 0, 20, 20)));
		assertEquals(new e(700, 110), LabelGeometryUtil.adjustPoint(new e(650, 110), label, frame, LabelGeometryUtil.RIGHT));
		assertEquals(new e(690, 0), LabelGeometryUtil.adjustPoint(new e(900, 5), label, frame, LabelGeometryUtil.TOP));
	}

	@Test
	void parametricDiagramsAreCompositeStructures() {
		ProfileResourceCopier copier = new ProfileResourceCopier(new EcoreUtil.Copier(), null);
		SysMLParametricDiagram par = SysMLNotationFactory.eINSTANCE.createParametricDiagram();
		assertEquals("SysML Parametric Diagram", copier.getDiagramName(par)); //$NON-NLS-1$
		// Parametric diagrams are exported as composite structure diagrams, like IBDs.
		assertEquals("Composite Structure Diagram", copier.getDiagramTypeName(par)); //$NON-NLS-1$
		assertEquals("Class Diagram", copier.getDiagramTypeName(host.bdd)); //$NON-NLS-1$
		// A plain class diagram gets no block diagram element.
		assertNull(copier.createBlockDiagramElement(JmodelFactory.eINSTANCE.createClassDiagram()));
	}
}
