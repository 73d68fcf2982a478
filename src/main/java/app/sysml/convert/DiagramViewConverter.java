/*
 * Turns one MD diagram and its nested views into a host diagram of presentations, reading and
 * extending the importer's copier map as it goes. convertDiagram creates and registers the host
 * diagram first, then converts shape views depth-first through visit, queues connector views and
 * converts them only after all shapes, and finally reparents loose part presentations. Each
 * conversion looks up the copied model element of its view; a view whose element was not copied,
 * or whose kind is unknown, yields no presentation. applyView records every presentation against
 * its view, which lets frames, connectors, part attachment and classifier settings find
 * presentations made earlier.
 */
package app.sysml.convert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.astah.jmodel.ClassifierPresentation;
import net.astah.jmodel.ConnectorPresentation;
import net.astah.jmodel.FramePresentation;
import net.astah.jmodel.JmodelFactory;
import net.astah.jmodel.JomtPresentation;
import net.astah.jmodel.PresentationContainer;
import net.astah.jmodel.UMLDiagram;
import net.astah.uml2.uml.interchange.md.model.ActorView;
import net.astah.uml2.uml.interchange.md.model.ClassView;
import net.astah.uml2.uml.interchange.md.model.ClassifierView;
import net.astah.uml2.uml.interchange.md.model.ConnectorView;
import net.astah.uml2.uml.interchange.md.model.DataTypeView;
import net.astah.uml2.uml.interchange.md.model.Diagram;
import net.astah.uml2.uml.interchange.md.model.DiagramFrameView;
import net.astah.uml2.uml.interchange.md.model.EnumerationView;
import net.astah.uml2.uml.interchange.md.model.InstanceSpecificationView;
import net.astah.uml2.uml.interchange.md.model.MDElement;
import net.astah.uml2.uml.interchange.md.model.MDOwnedViews;
import net.astah.uml2.uml.interchange.md.model.MDViewProperties;
import net.astah.uml2.uml.interchange.md.model.MDViewUtil;
import net.astah.uml2.uml.interchange.md.model.PartView;
import net.astah.uml2.uml.interchange.md.model.PortCompartmentView;
import net.astah.uml2.uml.interchange.md.model.PortView;
import net.astah.uml2.uml.interchange.md.model.PresentationElement;
import net.astah.uml2.uml.interchange.md.model.ShapeElement;
import net.astah.uml2.uml.interchange.md.model.UseCaseView;
import net.astah.uml2.uml.interchange.md.model.diagram.DiagramRepresentationObject;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.uml2.uml.Connector;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.Namespace;

/**
 * Converts MD diagrams into host diagrams. modelMap is the importer's copier: source element ->
 * copy, MD diagram -> host diagram, MD view -> presentation.
 */
public class DiagramViewConverter {
	/**
	 * The copier itself is kept, so the view and diagram entries added here stay visible to the
	 * importer after conversion.
	 */
	protected Map<EObject, EObject> modelMap;
	protected XMLResource resource;
	protected DiagnosticChain diagnostics;

	/**
	 * The copier must already hold the copied model elements; views whose elements it lacks
	 * produce no presentation.
	 */
	public DiagramViewConverter(EcoreUtil.Copier copier, XMLResource resource, DiagnosticChain diagnostics) {
		this.modelMap = copier;
		this.resource = resource;
		this.diagnostics = diagnostics;
	}

	public UMLDiagram convertDiagram(Diagram diagram) {
		DiagramRepresentationObject diagramRO = diagram.getRepresentation();
		// createDiagram here just delegates to createDefaultDiagram, so both branches give a class
		// diagram unless a subclass overrides them; a null result stops the conversion with
		// nothing registered.
		UMLDiagram umlDiagram = diagramRO == null ? createDefaultDiagram(diagram) : createDiagram(diagram, diagramRO);
		if (umlDiagram == null) {
			return null;
		}
		// Registered before any view is converted, because applyView and convertConnector find the
		// host diagram through this entry.
		modelMap.put(diagram, umlDiagram);
		umlDiagram.setName(diagram.getName());
		// The diagram's owner is looked up among the copies; when it was not copied or is not a
		// namespace the diagram keeps no owner.
		EObject owner = modelMap.get(diagram.getOwner());
		if (owner instanceof Namespace) {
			umlDiagram.setOwner((Namespace)owner);
		}
		// Connectors wait until every shape they may end on has a presentation.
		List<ConnectorView> connectors = new ArrayList<>();
		convertViews(diagram.getOwnedViews(), connectors);
		for (ConnectorView view : connectors) {
			register(view, visitConnector(view));
		}
		// Runs once all views and connectors have been converted, as it only reads presentations
		// already registered; postProcessDiagram is an empty hook here and runs last.
		attachPartPresentations(umlDiagram, diagram, diagram.getOwnedViews());
		postProcessDiagram(umlDiagram);
		return umlDiagram;
	}

	/**
	 * Connector views at any depth, inside shapes or compartments, are only collected into the
	 * shared list; a null views container ends the branch.
	 */
	private void convertViews(MDOwnedViews views, List<ConnectorView> connectors) {
		if (views == null) {
			return;
		}
		for (MDElement view : views.getViews()) {
			if (view instanceof ConnectorView) {
				connectors.add((ConnectorView)view);
				continue;
			}
			// Nested views go first; compartment contents after their owner, which they look up.
			if (view instanceof ShapeElement) {
				// Because children are done first, convertFrame can already find their
				// presentations and parent them to the frame.
				convertViews(((ShapeElement)view).getOwnedViews(), connectors);
			}
			register(view, visit(view));
			if (view instanceof ClassifierView) {
				convertViews(((ClassifierView)view).cxz(), connectors);
				convertViews(((ClassifierView)view).cxA(), connectors);
				convertViews(((ClassifierView)view).cxB(), connectors);
			}
		}
	}

	/**
	 * Only EObject results are stored; a null result stores nothing, so a view that is not drawn
	 * has no entry unless its conversion put one there.
	 */
	private void register(MDElement view, Object result) {
		if (result instanceof EObject) {
			modelMap.put(view, (EObject)result);
		}
	}

	/**
	 * The first matching test wins, so more specific view types have to stay above ShapeElement,
	 * the catch-all for other shapes; a view of none of these types gives null.
	 */
	private Object visit(MDElement view) {
		if (view instanceof DiagramFrameView) {
			return visitFrame((DiagramFrameView)view);
		} else if (view instanceof EnumerationView) {
			return visitEnumeration((EnumerationView)view);
		} else if (view instanceof DataTypeView) {
			return visitDataType((DataTypeView)view);
		} else if (view instanceof ClassView) {
			return visitClass((ClassView)view);
		} else if (view instanceof ActorView) {
			return visitActor((ActorView)view);
		} else if (view instanceof UseCaseView) {
			return visitUseCase((UseCaseView)view);
		} else if (view instanceof PartView) {
			return visitPart((PartView)view);
		} else if (view instanceof PortView) {
			return visitPort((PortView)view);
		} else if (view instanceof InstanceSpecificationView) {
			return visitInstanceSpecification((InstanceSpecificationView)view);
		} else if (view instanceof PortCompartmentView) {
			return visitPortCompartment((PortCompartmentView)view);
		} else if (view instanceof ShapeElement) {
			return convertShape((ShapeElement)view);
		}
		return null;
	}

	protected UMLDiagram createDiagram(Diagram diagram, DiagramRepresentationObject diagramRO) {
		return createDefaultDiagram(diagram);
	}

	/** A plain class diagram, the only plain kind the host factory offers. */
	protected UMLDiagram createDefaultDiagram(Diagram diagram) {
		return JmodelFactory.eINSTANCE.createClassDiagram();
	}

	/** Parts without a parent get the presentation of the nearest enclosing view. */
	protected void attachPartPresentations(UMLDiagram diagramPo, Diagram diagram, MDOwnedViews children) {
		// Walking starts with no owner, so top-level part presentations are left as they are.
		attachParts(children, null);
	}

	/**
	 * The owner handed to nested views is the view's own presentation when that is a container,
	 * else the one inherited from above; so a part inside a plain shape inside a container is
	 * parented to that container.
	 */
	private void attachParts(MDOwnedViews views, PresentationContainer owner) {
		if (views == null) {
			return;
		}
		for (MDElement view : views.getViews()) {
			EObject po = findPresentation(view);
			// Only a part presentation without a parent is touched, so parents set earlier, such
			// as by a frame, stay.
			if (owner != null && po instanceof net.astah.jmodel.PartPresentation && ((JomtPresentation)po).getParent() == null) {
				((JomtPresentation)po).setParent(owner);
			}
			if (view instanceof ShapeElement) {
				attachParts(((ShapeElement)view).getOwnedViews(), po instanceof PresentationContainer ? (PresentationContainer)po : owner);
			}
		}
	}

	protected void postProcessDiagram(UMLDiagram diagram) {
	}

	// Base conversions; none of them calls back into a visitX or a subclass's convertX.
	public Object visitClass(ClassView view) {
		return convertClassifier(view);
	}

	public Object visitDataType(DataTypeView view) {
		return convertClassifier(view);
	}

	public Object visitEnumeration(EnumerationView view) {
		return convertClassifier(view);
	}

	public Object visitPart(PartView view) {
		return convertPart(view);
	}

	public Object visitPort(PortView view) {
		return convertPort(view);
	}

	/** A port compartment draws nothing of its own. */
	public Object visitPortCompartment(PortCompartmentView view) {
		return null;
	}

	public Object visitConnector(ConnectorView view) {
		return convertConnector(view);
	}

	public Object visitInstanceSpecification(InstanceSpecificationView view) {
		return convertInstanceSpecification(view);
	}

	public Object visitUseCase(UseCaseView view) {
		return convertUseCase(view);
	}

	public Object visitActor(ActorView view) {
		return convertActor(view);
	}

	public Object visitFrame(DiagramFrameView view) {
		return convertFrame(view);
	}

	/** The frame takes the already converted presentations of its child views. */
	public EObject convertFrame(DiagramFrameView view) {
		// The model may be null when the frame's element has no copy; the frame is still drawn.
		FramePresentation po = JmodelFactory.eINSTANCE.createFramePresentation();
		po.setModel(modelMap.get(view.getElement()));
		applyView(po, view, null);
		applyShapeProperties(view);
		applyPresentationProperties(view);
		if (view.getOwnedViews() != null) {
			for (MDElement child : view.getOwnedViews().getViews()) {
				EObject childPo = findPresentation(child);
				// Children without a presentation are skipped, and the frame never becomes its own
				// parent.
				if (childPo != null && childPo != po) {
					((JomtPresentation)childPo).setParent(po);
				}
			}
		}
		return po;
	}

	public EObject convertPart(PartView view) {
		EObject model = modelMap.get(view.getElement());
		if (model == null) {
			return convertDefault(view);
		}
		return shape(JmodelFactory.eINSTANCE.createPartPresentation(), model, view);
	}

	public EObject convertPort(PortView view) {
		EObject model = modelMap.get(view.getElement());
		if (model == null) {
			return convertDefault(view);
		}
		return shape(JmodelFactory.eINSTANCE.createPortPresentation(), model, view);
	}

	/** The end presentation of connector end 1 goes first (La), that of end 0 second (Lb). */
	public EObject convertConnector(ConnectorView view) {
		EObject model = modelMap.get(view.getElement());
		// The host diagram comes from the entry convertDiagram registered for the view's MD
		// diagram.
		UMLDiagram diagram = (UMLDiagram)modelMap.get(MDViewUtil.getDiagram(view));
		// A connector view is not drawn when its element is not a copied connector with exactly
		// two ends, the host diagram is unknown, or either end has no presentation on it.
		if (!(model instanceof Connector) || ((Connector)model).getEnds().size() != 2 || diagram == null) {
			return convertDefault(view);
		}
		JomtPresentation a = findEndPresentation(diagram, ((Connector)model).getEnds().get(1));
		JomtPresentation b = findEndPresentation(diagram, ((Connector)model).getEnds().get(0));
		if (a == null || b == null) {
			return convertDefault(view);
		}
		ConnectorPresentation po = JmodelFactory.eINSTANCE.createConnectorPresentation();
		po.setModel(model);
		po.setEnds(a, b);
		applyView(po, view, null);
		applyPresentationProperties(view);
		return po;
	}

	/** A presentation of the end's role, preferably one nested in a presentation of its part. */
	private JomtPresentation findEndPresentation(UMLDiagram diagram, ConnectorEnd end) {
		JomtPresentation found = null;
		for (JomtPresentation po : diagram.getPresentations()) {
			// A null role matches nothing, so such an end finds no presentation.
			if (po.getModelObject() == end.getRole() && end.getRole() != null) {
				// With no part-with-port the first presentation of the role wins; otherwise one
				// whose parent presents that part wins, and the first role presentation seen is
				// the fallback when none does.
				if (end.getPartWithPort() == null || po.getParent() != null && po.getParent().getModelObject() == end.getPartWithPort()) {
					return po;
				}
				if (found == null) {
					found = po;
				}
			}
		}
		return found;
	}

	public EObject convertInstanceSpecification(InstanceSpecificationView view) {
		// Only an instance specification copy is drawn; anything else, null included, is not
		// drawn.
		EObject model = modelMap.get(view.getElement());
		if (!(model instanceof InstanceSpecification)) {
			return convertDefault(view);
		}
		return shape(JmodelFactory.eINSTANCE.createInstanceSpecificationPresentation(), model, view);
	}

	public EObject convertUseCase(UseCaseView view) {
		return convertClassifier(view);
	}

	public EObject convertActor(ActorView view) {
		return convertClassifier(view);
	}

	private EObject convertClassifier(ClassifierView view) {
		EObject model = modelMap.get(view.getElement());
		if (model == null) {
			return convertDefault(view);
		}
		EObject po = shape(JmodelFactory.eINSTANCE.createClassifierPresentation(), model, view);
		// shape has already registered the presentation, which applyClassifierProperties finds
		// again through the map.
		applyClassifierProperties(view);
		return po;
	}

	/** Any other shape view whose element was copied becomes a plain label shape. */
	private EObject convertShape(ShapeElement view) {
		EObject model = modelMap.get(view.getElement());
		if (model == null) {
			return convertDefault(view);
		}
		return shape(JmodelFactory.eINSTANCE.createLabelPresentation(), model, view);
	}

	/**
	 * The model is set before applyView registers the presentation, and both style hooks run after
	 * that.
	 */
	private EObject shape(JomtPresentation po, EObject model, ShapeElement view) {
		po.setModel(model);
		applyView(po, view, null);
		applyShapeProperties(view);
		applyPresentationProperties(view);
		return po;
	}

	/** The view is not drawn. */
	protected EObject convertDefault(MDElement view) {
		return null;
	}

	/** Copies the bounds, puts the presentation on the view's diagram and registers it. */
	protected void applyView(JomtPresentation po, PresentationElement view, PresentationContainer parent) {
		// Bounds are copied only when cEx() gives a rectangle; otherwise the presentation keeps
		// its own.
		if (view instanceof ShapeElement && ((ShapeElement)view).cEx() != null) {
			java.awt.geom.Rectangle2D r = ((ShapeElement)view).cEx();
			po.setBounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());
		}
		// The diagram is set only when the view's MD diagram is mapped to a host diagram, which
		// convertDiagram ensures before any view.
		EObject diagram = modelMap.get(MDViewUtil.getDiagram(view));
		if (diagram instanceof UMLDiagram) {
			po.setDiagram((UMLDiagram)diagram);
		}
		// A null parent leaves any existing parent unchanged; every call shown here passes null.
		if (parent != null) {
			po.setParent(parent);
		}
		// Registering here lets findPresentation find the presentation before the conversion
		// returns, as convertClassifier relies on.
		modelMap.put(view, po);
	}

	/** Hook for MD shape styles; the host presentations here keep none. */
	protected void applyShapeProperties(ShapeElement view) {
	}

	/** Hook for MD presentation styles; the host presentations here keep none. */
	protected void applyPresentationProperties(PresentationElement view) {
	}

	/** Attribute and operation compartments follow the view's suppress flags, else keep their style. */
	protected void applyClassifierProperties(ClassifierView view) {
		EObject po = findPresentation(view);
		if (po instanceof ClassifierPresentation) {
			ClassifierPresentation cpo = (ClassifierPresentation)po;
			// A flag read as true hides the compartment and false shows it; the fallback given to
			// getBoolean is the negation of LG() or LH().
			cpo.setAttributesVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_CLASS_ATTRIBUTES", !cpo.LG())); //$NON-NLS-1$
			cpo.setOperationsVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_CLASS_OPERATIONS", !cpo.LH())); //$NON-NLS-1$
		}
	}

	/** The presentation already made for the view, or null; converts nothing. */
	protected EObject findPresentation(MDElement view) {
		// A view mapped to anything but a presentation, or never converted, gives null.
		EObject po = modelMap.get(view);
		return po instanceof JomtPresentation ? po : null;
	}
}
