/*
 * Turns each host diagram into an MD diagram whose views point at the copies made by the export's
 * copier. A conversion first makes the MD diagram current through initDiagram, then converts the
 * presentations sorted by nesting depth, with connectors last, so that a parent's view exists
 * before its children are placed in it. Views are memoized per presentation in views, which
 * mapElement also reads, so a presentation can stand for its view just as a model element stands
 * for its copy. The public convert and create methods are hooks for subclasses; a result that is
 * not an MD element is dropped.
 */
package app.sysml.convert;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.astah.jmodel.ClassifierPresentation;
import net.astah.jmodel.ConnectorPresentation;
import net.astah.jmodel.FramePresentation;
import net.astah.jmodel.JomtPresentation;
import net.astah.jmodel.LabelPresentation;
import net.astah.jmodel.PartPresentation;
import net.astah.jmodel.PortPresentation;
import net.astah.jmodel.PresentationContainer;
import net.astah.jmodel.UMLClassDiagram;
import net.astah.jmodel.UMLDiagram;
import net.astah.jmodel.UMLStructureDiagram;
import net.astah.sysml15.sysml.notation.SysMLActivityDiagram;
import net.astah.sysml15.sysml.notation.SysMLSequenceDiagram;
import net.astah.sysml15.sysml.notation.SysMLStateMachineDiagram;
import net.astah.uml2.uml.interchange.md.model.AttributeView;
import net.astah.uml2.uml.interchange.md.model.ClassView;
import net.astah.uml2.uml.interchange.md.model.ClassifierView;
import net.astah.uml2.uml.interchange.md.model.ConnectorView;
import net.astah.uml2.uml.interchange.md.model.DataTypeView;
import net.astah.uml2.uml.interchange.md.model.Diagram;
import net.astah.uml2.uml.interchange.md.model.DiagramFrameView;
import net.astah.uml2.uml.interchange.md.model.EnumerationView;
import net.astah.uml2.uml.interchange.md.model.MDElement;
import net.astah.uml2.uml.interchange.md.model.MDFactory;
import net.astah.uml2.uml.interchange.md.model.PartView;
import net.astah.uml2.uml.interchange.md.model.PortView;
import net.astah.uml2.uml.interchange.md.model.PresentationElement;
import net.astah.uml2.uml.interchange.md.model.ShapeElement;
import net.astah.uml2.uml.interchange.md.model.diagram.DiagramRepresentationObject;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.Namespace;
import org.eclipse.uml2.uml.Property;

/**
 * Converts host diagrams into MD diagrams whose views show the copied model elements.
 */
public class ResourceCopierBase {
	/**
	 * Holds the finished source-to-copy map; mapElement reads it first, and its keys decide which
	 * resources count as sources.
	 */
	protected final EcoreUtil.Copier copier;

	/**
	 * Originals in this resource are not counted as source resources, so an object of it without a
	 * copy or view maps to itself.
	 */
	protected final XMIResource targetResource;

	/** presentation -> MD view */
	protected final Map<EObject, EObject> views = new HashMap<>();

	/** The MD diagram being filled. */
	protected Diagram currentDiagram;

	/**
	 * Built on the first mapElement call and never rebuilt, so copier entries added later do not
	 * change it.
	 */
	private Set<Resource> sourceResources;

	public ResourceCopierBase(EcoreUtil.Copier copier, XMIResource targetResource) {
		this.copier = copier;
		this.targetResource = targetResource;
	}

	/**
	 * The MD diagram of a host diagram, or null.
	 */
	public EObject convertDiagram(UMLDiagram diagram) {
		Object result;
		if (diagram instanceof UMLClassDiagram) {
			result = convertClassDiagram((UMLClassDiagram) diagram);
		} else if (diagram instanceof UMLStructureDiagram) {
			result = convertStructureDiagram((UMLStructureDiagram) diagram);
		} else {
			result = createDiagramElement(diagram);
		}
		// Only a Diagram result is kept; a hook that returns anything else makes this method
		// return null, and the exporter then adds nothing.
		return result instanceof Diagram ? (Diagram) result : null;
	}

	public Object convertClassDiagram(UMLClassDiagram diagram) {
		return createBlockDiagramElement(diagram);
	}

	/**
	 * Both diagram hooks end in createDiagramElement by default, so overriding either changes only
	 * its own kind of diagram.
	 */
	public Object convertStructureDiagram(UMLStructureDiagram diagram) {
		return createDiagramElement(diagram);
	}

	public EObject createBlockDiagramElement(UMLClassDiagram diagram) {
		return createDiagramElement(diagram);
	}

	protected EObject createDiagramElement(UMLDiagram umlDiagram) {
		Diagram diagram = MDFactory.nGB.cyn();
		// initDiagram must run first: it sets currentDiagram and its owned views, which place adds
		// the converted views to.
		initDiagram(diagram, umlDiagram, null);
		populateDiagram(umlDiagram);
		return diagram;
	}

	/**
	 * Names and types the MD diagram and makes it the current one; a null context stands for the
	 * diagram's behavior or else its owner.
	 */
	protected void initDiagram(Diagram diagram, UMLDiagram umlDiagram, EObject context) {
		// Set before anything else, so every view converted afterwards is placed into this
		// diagram.
		currentDiagram = diagram;
		DiagramRepresentationObject representation = MDFactory.nGB.create(DiagramRepresentationObject.class);
		representation.setType(getDiagramName(umlDiagram));
		representation.setUmlType(getDiagramTypeName(umlDiagram));
		representation.setComposite(isCompositeDiagram(umlDiagram));
		diagram.setRepresentation(representation);
		diagram.setName(umlDiagram.getName());
		// The owner is set only when it maps to a Namespace; an owner with no mapping leaves it
		// unset.
		EObject owner = mapElement(umlDiagram.getOwner());
		if (owner instanceof Namespace) {
			diagram.setOwner((Namespace) owner);
		}
		// The context is null when the chosen element has no copy and lies in a source resource or
		// in none.
		diagram.setContext(mapElement(context != null ? context : getBehavior(umlDiagram)));
		// From here on place relies on getOwnedViews() being non-null.
		diagram.setOwnedViews(MDFactory.nGB.cyq());
	}

	private EObject getBehavior(UMLDiagram diagram) {
		EObject behavior = new DiagramTypeSwitch<EObject>() {
			@Override
			public EObject caseActivityDiagram(SysMLActivityDiagram d) {
				return d.getActivity();
			}

			@Override
			public EObject caseStateMachineDiagram(SysMLStateMachineDiagram d) {
				return d.getStateMachine();
			}

			@Override
			public EObject caseSequenceDiagram(SysMLSequenceDiagram d) {
				return d.getInteraction();
			}
		}.doSwitch(diagram);
		// Diagrams other than activity, state machine or sequence diagrams fall back to the owner,
		// as do those whose case returns null.
		return behavior != null ? behavior : diagram.getOwner();
	}

	/**
	 * Converts the presentations of the diagram into views of the current MD diagram: parents
	 * before children, connectors after their ends.
	 */
	protected void populateDiagram(UMLDiagram diagram) {
		// Sorting a copy leaves the diagram's own presentation list untouched.
		List<JomtPresentation> presentations = new ArrayList<>(diagram.getPresentations());
		// List.sort is stable, so presentations with equal keys keep their diagram order.
		presentations.sort(Comparator.comparingInt(ResourceCopierBase::order));
		for (JomtPresentation presentation : presentations) {
			convertPresentation(presentation);
		}
	}

	private static int order(JomtPresentation presentation) {
		// A shape with an empty alc() chain gets 0 and one with one link gets 1; a connector with
		// one link gets Integer.MAX_VALUE / 2 + 1, so connectors sort after all shapes and among
		// themselves by depth.
		int depth = presentation instanceof ConnectorPresentation ? Integer.MAX_VALUE / 2 : 0;
		for (JomtPresentation parent = presentation.alc(); parent != null; parent = parent.alc()) {
			depth++;
		}
		return depth;
	}

	/**
	 * The view of a presentation, converted through the convert hooks on first request.
	 */
	protected EObject convertPresentation(JomtPresentation presentation) {
		// A presentation already registered, by an earlier call or by initShape inside another
		// hook, returns its existing view without converting again.
		EObject view = views.get(presentation);
		if (view != null) {
			return view;
		}
		Object result = null;
		// The branches are tried in this order and only the first matching one runs.
		if (presentation instanceof ClassifierPresentation) {
			result = convertClassifierPresentation((ClassifierPresentation) presentation);
		} else if (presentation instanceof PartPresentation) {
			result = convertPartPresentation((PartPresentation) presentation);
		} else if (presentation instanceof ConnectorPresentation) {
			result = convertConnectorPresentation((ConnectorPresentation) presentation);
		} else if (presentation instanceof LabelPresentation) {
			result = convertLabelPresentation((LabelPresentation) presentation);
		} else if (presentation instanceof FramePresentation) {
			// A frame's view refers to the current MD diagram itself rather than to a model
			// element.
			result = initShape(MDFactory.nGB.create(DiagramFrameView.class), presentation, currentDiagram);
		} else if (presentation instanceof PortPresentation) {
			result = initShape(MDFactory.nGB.cyJ(), presentation, mapElement(presentation.aoi()));
		}
		// A null or non-MD result is not memoized, so such a presentation is converted again on
		// every request.
		if (result instanceof MDElement mdView) {
			views.put(presentation, mdView);
			place(presentation, mdView);
			return mdView;
		}
		return null;
	}

	/**
	 * Puts a view that has no owner yet into its parent's view, else into the diagram.
	 */
	private void place(JomtPresentation presentation, EObject view) {
		// A view to which a hook already gave an owner stays where it is.
		if (view.eContainer() == null && view instanceof MDElement) {
			// The parent's view is found only if it was converted earlier, which the depth order
			// of populateDiagram ensures; a missing or non-shape parent view sends the view to the
			// diagram.
			EObject parent = presentation.alc() != null ? views.get(presentation.alc()) : null;
			if (parent instanceof ShapeElement) {
				getChildShapes((ShapeElement) parent).add((MDElement) view);
			} else {
				currentDiagram.getOwnedViews().getViews().add((MDElement) view);
			}
		}
	}

	public Object convertClassifierPresentation(ClassifierPresentation classifierPresentation) {
		return convertClassifier(classifierPresentation);
	}

	public Object convertPartPresentation(PartPresentation partPresentation) {
		return createPartView(partPresentation);
	}

	public Object convertConnectorPresentation(ConnectorPresentation connectorPresentation) {
		return createConnectorView(connectorPresentation);
	}

	/**
	 * Plain labels have no MD view.
	 */
	public Object convertLabelPresentation(LabelPresentation labelPresentation) {
		return null;
	}

	/**
	 * The classifier view with one compartment entry per attribute.
	 */
	public EObject convertClassifier(ClassifierPresentation classifierPresentation) {
		EObject element = classifierPresentation.aoi();
		ClassifierView view;
		// Enumeration is tested before DataType because a UML Enumeration is also a DataType.
		if (element instanceof Enumeration) {
			view = createEnumerationView(classifierPresentation);
		} else if (element instanceof DataType) {
			view = createDataTypeView(classifierPresentation);
		} else if (element instanceof Classifier) {
			view = createClassView(classifierPresentation);
		} else {
			view = null;
		}
		// A view is made only in the three Classifier branches, so a non-null view means the
		// element is a Classifier.
		if (view != null) {
			// Each attribute goes through mapElement, so one without a copy or outside mapping
			// yields a null entry and is skipped; an entry that already has an owner is not moved.
			for (Property property : ((Classifier) element).getAttributes()) {
				PresentationElement entry = createPresentationElement(classifierPresentation, mapElement(property));
				if (entry != null && entry.eContainer() == null) {
					if (view.cxz() == null) {
						view.c(MDFactory.nGB.cyq());
					}
					view.cxz().cxY().add(entry);
				}
			}
		}
		return view;
	}

	protected ClassView createClassView(ClassifierPresentation presentation) {
		ClassView view = MDFactory.nGB.cyA();
		initClassifierView(view, presentation);
		return view;
	}

	protected DataTypeView createDataTypeView(ClassifierPresentation presentation) {
		DataTypeView view = MDFactory.nGB.cyB();
		initClassifierView(view, presentation);
		return view;
	}

	protected EnumerationView createEnumerationView(ClassifierPresentation presentation) {
		EnumerationView view = MDFactory.nGB.cyD();
		initClassifierView(view, presentation);
		return view;
	}

	protected void initClassifierView(ClassifierView view, ClassifierPresentation presentation) {
		initShape(view, presentation, mapElement(presentation.aoi()));
	}

	/**
	 * The view is registered at once, so mapElement and convertPresentation find it before the
	 * calling hook returns; its bounds come from toBounds.
	 */
	private <T extends ShapeElement> T initShape(T view, JomtPresentation presentation, EObject element) {
		view.hd(element);
		view.i(toBounds(presentation));
		views.put(presentation, view);
		return view;
	}

	/**
	 * The compartment entry of a model element (already mapped to the target) shown by the
	 * presentation; null when it has none.
	 */
	protected PresentationElement createPresentationElement(JomtPresentation presentation, EObject umlElement) {
		// Only properties get an entry; every other element returns null.
		if (!(umlElement instanceof Property)) {
			return null;
		}
		AttributeView view = MDFactory.nGB.czI();
		view.hd(umlElement);
		return view;
	}

	public EObject createPartView(PartPresentation presentation) {
		return initShape(MDFactory.nGB.create(PartView.class), presentation, mapElement(presentation.aoi()));
	}

	public EObject createConnectorView(ConnectorPresentation presentation) {
		// Unlike shape views, a connector view is given no bounds; it is registered in views
		// directly.
		ConnectorView view = MDFactory.nGB.create(ConnectorView.class);
		view.hd(mapElement(presentation.aoi()));
		views.put(presentation, view);
		return view;
	}

	/**
	 * Registers the port view of a label; a null element stands for the label's own.
	 */
	protected void initPortView(PortView view, LabelPresentation presentation, EObject element) {
		// The view is only registered, not placed; finishLabelView puts it into its parent's view
		// or the diagram.
		view.hd(element != null ? element : mapElement(presentation.aoi()));
		views.put(presentation, view);
	}

	/**
	 * Places the label's view in the diagram unless it already has an owner.
	 */
	protected void finishLabelView(LabelPresentation presentation) {
		EObject view = views.get(presentation);
		// A label with no registered view is left alone.
		if (view != null) {
			place(presentation, view);
		}
	}

	protected PresentationContainer getLabelContainer(LabelPresentation label) {
		return label.alc();
	}

	protected Rectangle2D getLabelBounds(LabelPresentation label) {
		return label.aqk();
	}

	/**
	 * The view of a container, converted now if need be.
	 */
	protected EObject convertContainer(PresentationContainer container) {
		// Goes through convertPresentation, so a container converted earlier returns its memoized
		// view instead of a new one.
		return container != null ? convertPresentation(container) : null;
	}

	protected List<MDElement> getChildShapes(ShapeElement shape) {
		// The owned-views holder is created on first use, so a shape gets one only when a child is
		// placed in it.
		if (shape.getOwnedViews() == null) {
			shape.setOwnedViews(MDFactory.nGB.cyq());
		}
		return shape.getOwnedViews().getViews();
	}

	/**
	 * The copy of a model element, or the view of a presentation; elements outside the copied
	 * model (profiles, libraries) stand for themselves; null otherwise.
	 */
	protected EObject mapElement(EObject object) {
		if (object == null) {
			return null;
		}
		// Order of lookup is the model copy, then a presentation's view, then the object itself if
		// it lies outside the copied model.
		EObject mapped = copier.get(object);
		if (mapped == null) {
			mapped = views.get(object);
		}
		// For example, an element of a loaded profile is no copier key and its resource holds no
		// copied originals, so it maps to itself; an uncopied element of the host model maps to
		// null.
		if (mapped == null && object.eResource() != null && !getSourceResources().contains(object.eResource())) {
			mapped = object;
		}
		return mapped;
	}

	private Set<Resource> getSourceResources() {
		if (sourceResources == null) {
			sourceResources = new HashSet<>();
			// Collects the resource of each copied original except the target resource.
			for (EObject original : copier.keySet()) {
				if (original.eResource() != targetResource) {
					sourceResources.add(original.eResource());
				}
			}
		}
		return sourceResources;
	}

	protected String getDiagramName(UMLDiagram umlDiagram) {
		return getUmlTypeName(umlDiagram);
	}

	protected String getDiagramTypeName(UMLDiagram umlDiagram) {
		return getUmlTypeName(umlDiagram);
	}

	protected boolean isCompositeDiagram(UMLDiagram umlDiagram) {
		// Only structure diagrams are marked composite; every other diagram is not.
		return umlDiagram instanceof UMLStructureDiagram;
	}

	private static String getUmlTypeName(UMLDiagram umlDiagram) {
		String name = new DiagramTypeSwitch<String>() {
			@Override
			public String caseUseCaseDiagram(net.astah.jmodel.UMLUseCaseDiagram diagram) {
				return "Use Case Diagram"; //$NON-NLS-1$
			}

			@Override
			public String caseStateMachineDiagram(SysMLStateMachineDiagram diagram) {
				return "State Machine Diagram"; //$NON-NLS-1$
			}

			@Override
			public String caseActivityDiagram(SysMLActivityDiagram diagram) {
				return "Activity Diagram"; //$NON-NLS-1$
			}

			@Override
			public String caseSequenceDiagram(SysMLSequenceDiagram diagram) {
				return "Sequence Diagram"; //$NON-NLS-1$
			}
		}.doSwitch(umlDiagram);
		if (name == null) {
			// For a diagram the switch does not name, a structure diagram becomes "Composite
			// Structure Diagram" and anything else "Class Diagram".
			name = umlDiagram instanceof UMLStructureDiagram ? "Composite Structure Diagram" : "Class Diagram"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return name;
	}

	private static Rectangle2D toBounds(JomtPresentation presentation) {
		net.astah.golf.geom2D.Rectangle2D bounds = presentation.getBounds();
		// Copies x, y, width and height of the host rectangle into a new java.awt
		// Rectangle2D.Double.
		return new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
	}
}
