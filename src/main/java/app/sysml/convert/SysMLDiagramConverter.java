/*
 * Converts diagram views from the MD interchange model into SysML presentation objects. A
 * SysML-specific presentation is used where the source element carries a SysML stereotype and the
 * target diagram kind allows it; otherwise the inherited conversion or convertDefault is used. The
 * visitor methods at the end route each view type to its convert method, which reads the inherited
 * modelMap to find the converted model element and target diagram. createDiagram chooses the
 * diagram kind first, and for internal block and parametric diagrams it also builds a fixed
 * enclosing block presentation that convertFrame and attachPartPresentations later reparent shapes
 * under.
 */
package app.sysml.convert;

import com.google.common.collect.Iterables;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import net.astah.emf.common.ecore.ContainerLookup;
import net.astah.emf.common.ecore.InverseReferences;
import net.astah.golf.geom2D.Location2D;
import net.astah.golf.geom2D.Point2D;
import net.astah.golf.geom2D.Rectangle2D;
import net.astah.jmodel.ClassifierPresentation;
import net.astah.jmodel.ConnectorPresentation;
import net.astah.jmodel.FramePresentation;
import net.astah.jmodel.InstanceSpecificationPresentation;
import net.astah.jmodel.JmodelFactory;
import net.astah.jmodel.JomtPresentation;
import net.astah.jmodel.PortPresentation;
import net.astah.jmodel.RectPresentation;
import net.astah.jmodel.UMLDiagram;
import net.astah.jomt.sysml.model.InstanceSpecificationStyles;
import net.astah.sysml15.sysml.blocks.Block;
import net.astah.sysml15.sysml.blocks.ValueType;
import net.astah.sysml15.sysml.constraintblocks.ConstraintBlock;
import net.astah.sysml15.sysml.notation.BlockPresentation;
import net.astah.sysml15.sysml.notation.ConstraintParameterPresentation;
import net.astah.sysml15.sysml.notation.EnumerationPresentation;
import net.astah.sysml15.sysml.notation.ItemFlowPresentation;
import net.astah.sysml15.sysml.notation.PartPresentation;
import net.astah.sysml15.sysml.notation.RequirementPresentation;
import net.astah.sysml15.sysml.notation.SysMLActivityDiagram;
import net.astah.sysml15.sysml.notation.SysMLBlockDefinitionDiagram;
import net.astah.sysml15.sysml.notation.SysMLInternalBlockDiagram;
import net.astah.sysml15.sysml.notation.SysMLNotationFactory;
import net.astah.sysml15.sysml.notation.SysMLParametricDiagram;
import net.astah.sysml15.sysml.notation.SysMLRequirementDiagram;
import net.astah.sysml15.sysml.notation.SysMLSequenceDiagram;
import net.astah.sysml15.sysml.notation.SysMLStateMachineDiagram;
import net.astah.sysml15.sysml.notation.SysMLUseCaseDiagram;
import net.astah.sysml15.sysml.notation.TestCasePresentation;
import net.astah.sysml15.sysml.notation.ValueTypePresentation;
import net.astah.sysml15.sysml.portsandflows.InterfaceBlock;
import net.astah.sysml15.sysml.requirements.Requirement;
import net.astah.sysml15.sysml.requirements.TestCase;
import net.astah.uml2.uml.interchange.md.model.ActorView;
import net.astah.uml2.uml.interchange.md.model.AssociationView;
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
import net.astah.uml2.uml.interchange.md.model.MDPackage;
import net.astah.uml2.uml.interchange.md.model.MDViewProperties;
import net.astah.uml2.uml.interchange.md.model.MDViewUtil;
import net.astah.uml2.uml.interchange.md.model.PartView;
import net.astah.uml2.uml.interchange.md.model.PortCompartmentView;
import net.astah.uml2.uml.interchange.md.model.PortView;
import net.astah.uml2.uml.interchange.md.model.TaggedValuesDisplayMode;
import net.astah.uml2.uml.interchange.md.model.UseCaseView;
import net.astah.uml2.uml.interchange.md.model.diagram.DiagramRepresentationObject;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.uml2.uml.Activity;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.Interaction;
import org.eclipse.uml2.uml.Namespace;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.UMLPackage;

/**
 * The only state used throughout is the inherited modelMap, which maps source elements, diagrams
 * and views to their converted counterparts; the overrides here add SysML cases and fall back to
 * the inherited behaviour otherwise.
 */
public class SysMLDiagramConverter extends DiagramViewConverter {
	/**
	 * Passes the copier, target resource and diagnostics straight to the superclass; no state of
	 * its own is added.
	 */
	public SysMLDiagramConverter(EcoreUtil.Copier copier, XMLResource resource, DiagnosticChain diagnostics) {
		super(copier, resource, diagnostics);
	}
	
	@Override
	public EObject convertFrame(DiagramFrameView view) {
		// The base conversion creates the frame; for an internal block diagram the frame's shapes
		// are then moved onto the diagram's enclosing block.
		FramePresentation po = (FramePresentation)super.convertFrame(view);
		// The frame view's element maps to the converted diagram, not to a model element.
		EObject diagram = modelMap.get(view.getElement());
		if (diagram instanceof SysMLInternalBlockDiagram) {
			// The frame stands in for the block boundary on this diagram, so its title is hidden.
			po.setTitleVisible(false);
			// Iterables.find throws if no block presentation exists, so this relies on
			// createDiagram having run initBlockPresentation for this diagram.
			BlockPresentation blockPo = findBlockPresentation((SysMLInternalBlockDiagram)diagram);
			List content = ((SysMLInternalBlockDiagram)diagram).getPresentations();
			// The block's bounds (640x480 at 10, 10 from initBlockPresentation) are the target
			// area; the frame's bounds are the source area for port placement.
			Rectangle2D boundary = blockPo.getBounds();
			Rectangle2D frame = po.getBounds();
			// A copy of the children is taken first so that reparenting children inside the loop
			// cannot disturb the iteration.
			for (JomtPresentation child: (JomtPresentation[])po.getChildren().toArray(new JomtPresentation[0])) {
				content.add(child);
				child.setParent(blockPo);
				// Ports and constraint parameters sit on the frame edge, so they are moved to the
				// matching place on the block boundary instead of keeping frame coordinates.
				if (child instanceof PortPresentation || child instanceof ConstraintParameterPresentation) {
					placeShapeAtPort((RectPresentation)child, boundary, frame);
				}
			}
		}
		return po;
	}

	private void placeShapeAtPort(RectPresentation shape, Rectangle2D boundary,
			Rectangle2D frame) {
		// computeDirection derives a direction from the frame and the shape bounds, which
		// transformPoint then uses to map the shape's centre from the frame onto the block
		// boundary.
		String direction = GeometryUtil.computeDirection(frame, shape.getBounds());
		Point2D location = new Point2D(shape.getCenterX(), shape.getCenterY());
		Point2D placement = GeometryUtil.transformPoint(location, frame, boundary, direction);
		// Converts the mapped centre back to a top-left corner: a 20x10 shape whose centre maps to
		// (110, 40) gets the corner (100, 35), and only then is the shape's stored offset added.
		placement = new Point2D(placement.getX() - shape.getWidth() / 2.0,
			placement.getY() - shape.getHeight() / 2.0);
		placement.translate(shape.getOffset());
		shape.setLocation(new Location2D(placement));
	}

	/**
	 * Only elements whose converted counterpart is a UML Class qualify; the first stereotype
	 * application that is a Block, Requirement or TestCase decides the presentation, in the order
	 * the applications are listed.
	 */
	public EObject convertClass(ClassView view) {
		EObject element = view.getElement();
		if (element instanceof Element && UMLPackage.Literals.CLASS.isInstance(modelMap.get(element))) {
			for (EObject stereotype: ((Element)element).getStereotypeApplications()) {
				if (stereotype instanceof Block) {
					return convertBlock(view, stereotype);
				}
				if (stereotype instanceof Requirement) {
					return convertRequirement(view, stereotype);
				}
				if (stereotype instanceof TestCase) {
					return convertTestCase(view, stereotype);
				}
			}
			// Behaviours without any of those stereotypes get a plain classifier box, but only on
			// block definition diagrams.
			if (element instanceof Activity || element instanceof StateMachine || element instanceof Interaction) {
				return createClassifierPresentation(view);
			}
		}
		// Calls super.visitClass, not this.visitClass, which is overridden to come back here and
		// would recurse without end.
		return (EObject)super.visitClass(view);
	}

	private EObject createClassifierPresentation(ClassView view) {
		// The target diagram is the converted counterpart of the view's owning diagram; on any
		// other diagram kind the view gets the default conversion.
		UMLDiagram diagram = (UMLDiagram)modelMap.get(MDViewUtil.getDiagram(view));
		if (!(diagram instanceof SysMLBlockDefinitionDiagram)) {
			return convertDefault(view);
		}
		ClassifierPresentation po = JmodelFactory.eINSTANCE.createClassifierPresentation();
		po.setModel(modelMap.get(view.getElement()));
		applyView(po, view, null);
		// A behaviour on a block definition diagram shows only its name box: operations,
		// attributes and stereotype label are all switched off.
		po.setOperationsVisible(false);
		po.setAttributesVisible(false);
		po.setStereotypeVisible(false);
		applyShapeProperties(view);
		applyPresentationProperties(view);
		return po;
	}	
	
	/**
	 * Only a data type carrying a ValueType stereotype becomes a value type presentation; any
	 * other data type goes through the inherited visitor.
	 */
	public EObject convertDataType(DataTypeView view) {
		EObject element = view.getElement();
		if (element instanceof Element && UMLPackage.Literals.DATA_TYPE.isInstance(modelMap.get(element))) {
			for (EObject stereotype: ((Element)element).getStereotypeApplications()) {
				if (stereotype instanceof ValueType) {
					return createValueTypePresentation(view);
				}
			}
		}
		return (EObject)super.visitDataType(view);
	}
	
	/**
	 * Same test as convertDataType, but enumerations get an enumeration presentation that shares
	 * the value type setup.
	 */
	public EObject convertEnumeration(EnumerationView view) {
		EObject element = view.getElement();
		if (element instanceof Element && UMLPackage.Literals.ENUMERATION.isInstance(modelMap.get(element))) {
			for (EObject stereotype: ((Element)element).getStereotypeApplications()) {
				if (stereotype instanceof ValueType) {
					return createEnumerationPresentation(view);
				}
			}
		}
		return (EObject)super.visitEnumeration(view);
	}

	/**
	 * Requirements keep their special shape only on requirement and block definition diagrams; the
	 * stereotype argument is not read beyond choosing this path.
	 */
	protected EObject convertRequirement(ClassView view, EObject requirement) {
		UMLDiagram diagram = (UMLDiagram)modelMap.get(MDViewUtil.getDiagram(view));
		if (!(diagram instanceof SysMLRequirementDiagram) && !(diagram instanceof SysMLBlockDefinitionDiagram)) {
			return convertDefault(view);
		}
		RequirementPresentation reqPo = SysMLNotationFactory.eINSTANCE.createRequirementPresentation();
		reqPo.setModel(modelMap.get(view.getElement()));
		applyView(reqPo, view, null);
		
		// Tagged values are shown for every display mode except NONE.
		boolean showTaggedValues = MDViewProperties.getEnum(view, TaggedValuesDisplayMode.class) != TaggedValuesDisplayMode.NONE;
		reqPo.setTaggedValuesVisible(showTaggedValues);
		applyShapeProperties(view);
		applyPresentationProperties(view);
		return reqPo;
	}	
	
	/**
	 * Test cases are allowed on requirement, use case and block definition diagrams; anywhere else
	 * the default conversion applies.
	 */
	protected EObject convertTestCase(ClassView view, EObject testCase) {
		UMLDiagram diagram = (UMLDiagram)modelMap.get(MDViewUtil.getDiagram(view));
		if (!(diagram instanceof SysMLRequirementDiagram) && !(diagram instanceof SysMLUseCaseDiagram) &&
			!(diagram instanceof SysMLBlockDefinitionDiagram)) {
			return convertDefault(view);
		}
		TestCasePresentation testCasePo = SysMLNotationFactory.eINSTANCE.createTestCasePresentation();
		testCasePo.setModel(modelMap.get(view.getElement()));
		applyView(testCasePo, view, null);
		applyShapeProperties(view);
		applyPresentationProperties(view);
		return testCasePo;
	}
	
	/**
	 * Unlike requirements and test cases, blocks get a block presentation on any diagram; the
	 * diagram is passed to the style helpers instead.
	 */
	protected EObject convertBlock(ClassView view, EObject block) {
		BlockPresentation blockPo = SysMLNotationFactory.eINSTANCE.createBlockPresentation();
		blockPo.setModel(modelMap.get(view.getElement()));
		applyView(blockPo, view, null);
		UMLDiagram diagram = (UMLDiagram)modelMap.get(MDViewUtil.getDiagram(view));
		// InterfaceBlock is tested before ConstraintBlock and plain Block; interface blocks pass
		// false, so their port compartments default to visible when the view sets no suppress
		// flag.
		if (block instanceof InterfaceBlock) {
			net.astah.jomt.sysml.model.BlockPresentationStyles.applyInterfaceBlockStyle(blockPo, diagram);
			applyAllCompartments(view, blockPo, false);
		} else
		if (block instanceof ConstraintBlock) {
			net.astah.jomt.sysml.model.BlockPresentationStyles.applyConstraintBlockStyle(blockPo, diagram);
			applyBasicCompartments(view, blockPo);
		} else {
			net.astah.jomt.sysml.model.BlockPresentationStyles.applyBlockStyle(blockPo, diagram);
			applyAllCompartments(view, blockPo, true);
		}
		
		applyShapeProperties(view);
		applyPresentationProperties(view);
		return blockPo;
	}

	/**
	 * Constraints depend only on the suppress flag here, while the values compartment needs no
	 * SUPPRESS_CLASS_PORTS flag and at least one owned port that is a constraint parameter.
	 */
	private void applyBasicCompartments(ClassView view, BlockPresentation blockPo) {
		blockPo.setConstraintsVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_CONSTRAINTS_COMPARTMENT", false));
		blockPo.setValuesVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_CLASS_PORTS", false) && hasClassPorts(view));
	}

	/**
	 * Each compartment shows only when its suppress flag is false and the block has matching
	 * content. Operations stay hidden unless the view sets SUPPRESS_CLASS_OPERATIONS to false, and
	 * the three port flags default to hidePortsByDefault. A plain block with one full port and no
	 * flag set reads true and hides the compartment; an interface block with the same port shows
	 * it.
	 */
	private void applyAllCompartments(ClassView view, BlockPresentation blockPo, boolean hidePortsByDefault) {
		blockPo.setConstraintsVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_CONSTRAINTS_COMPARTMENT", false) && hasConstraints(view));
		blockPo.setFlowPropertiesVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_FLOWPROPERTIES_COMPARTMENT", false) && hasConnectedFlowProperties(view));
		blockPo.setOperationsVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_CLASS_OPERATIONS", true) && hasOperations(view));
		blockPo.setPartsVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_PARTS_COMPARTMENT", false) && hasParts(view));
		blockPo.setReferencesVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_REFERENCES_COMPARTMENT", false) && hasReferences(view));
		blockPo.setValuesVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_VALUES_COMPARTMENT", false) && hasValues(view));
		blockPo.setPortsVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_PORTS_COMPARTMENT", hidePortsByDefault) && hasUnresolvedPorts(view));
		blockPo.setFullPortsVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_FULLPORTS_COMPARTMENT", hidePortsByDefault) && hasFullPorts(view));
		blockPo.setProxyPortsVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_PROXYPORTS_COMPARTMENT", hidePortsByDefault) && hasProxyPorts(view));
	}
	
	/**
	 * The properties compartment shows when the style helper finds any attributes or operations,
	 * so it is set after fillValueTypePresentation has attached the model.
	 */
	protected EObject createValueTypePresentation(DataTypeView view) {
		ValueTypePresentation valueTypePo = SysMLNotationFactory.eINSTANCE.createValueTypePresentation();
		fillValueTypePresentation(view, valueTypePo);
		valueTypePo.setPropertiesVisible(net.astah.jomt.sysml.model.ValueTypePresentationStyles.hasAttributes(valueTypePo) ||
						   net.astah.jomt.sysml.model.ValueTypePresentationStyles.hasOperations(valueTypePo));
		return valueTypePo;
	}
	
	/**
	 * Literals show unless suppressed or the enumeration has none; the properties compartment is
	 * always off for enumerations.
	 */
	protected EObject createEnumerationPresentation(EnumerationView view) {
		EnumerationPresentation enumerationPo = SysMLNotationFactory.eINSTANCE.createEnumerationPresentation();
		fillValueTypePresentation(view, enumerationPo);
		Enumeration enumeration = (Enumeration)view.getElement();
		enumerationPo.setLiteralsVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_ENUMERATION_LITERALS", false) &&
							!enumeration.getOwnedLiterals().isEmpty());
		enumerationPo.setPropertiesVisible(false);
		return enumerationPo;
	}

	/**
	 * Shared setup for value types and enumerations: attaches the converted model, applies the
	 * view, then applies the value type style for the target diagram and finally the classifier
	 * properties.
	 */
	protected void fillValueTypePresentation(DataTypeView view, ValueTypePresentation valueTypePo) {
		valueTypePo.setModel(modelMap.get(view.getElement()));
		applyView(valueTypePo, view, null);
		applyShapeProperties(view);
		applyPresentationProperties(view);
		net.astah.jomt.sysml.model.ValueTypePresentationStyles.applyValueTypeStyle(valueTypePo, (UMLDiagram)modelMap.get(MDViewUtil.getDiagram(view)));
		applyClassifierProperties(view);
	}	
	
	/**
	 * After the inherited conversion, data value and link instances get their own styles; the
	 * checks are chained, so an instance passing both gets only the data value style.
	 */
	@Override
	public EObject convertInstanceSpecification(InstanceSpecificationView view) {
		EObject po = super.convertInstanceSpecification(view);
		if (!(po instanceof InstanceSpecificationPresentation)) {
			return po;
		}
		
		InstanceSpecificationPresentation ispo = (InstanceSpecificationPresentation)po;
		InstanceSpecification is = (InstanceSpecification)ispo.getModelObject();
		if (InstanceSpecificationUtil.isDataValueInstance(is)) {
			InstanceSpecificationStyles.applyDataValueStyle(ispo);
		} else
		if (InstanceSpecificationUtil.isLinkInstance(is)) {
			InstanceSpecificationStyles.applyLinkStyle(ispo);
		}
		// The default follows the slots: with no slots SUPPRESS_OBJECT_ATTRIBUTES defaults to true
		// and attributes hide, with one or more it defaults to false and they show, unless the
		// view sets the flag.
		ispo.setAttributesVisible(!MDViewProperties.getBoolean(view, "SUPPRESS_OBJECT_ATTRIBUTES", is.getSlots().isEmpty()));
		return po;
	}

	/**
	 * Actors keep their actor shape only on use case, requirement and block definition diagrams.
	 */
	@Override
	public EObject convertActor(ActorView view) {
		EObject diagram = modelMap.get(MDViewUtil.getDiagram(view));
		if (!(diagram instanceof SysMLUseCaseDiagram) && !(diagram instanceof SysMLRequirementDiagram) &&
			!(diagram instanceof SysMLBlockDefinitionDiagram)) {
			return convertDefault(view);
		}
		return super.convertActor(view);
	}

	/**
	 * Use cases follow the same diagram rule as actors.
	 */
	@Override
	public EObject convertUseCase(UseCaseView view) {
		EObject diagram = modelMap.get(MDViewUtil.getDiagram(view));
		if (!(diagram instanceof SysMLUseCaseDiagram) && !(diagram instanceof SysMLRequirementDiagram) &&
			!(diagram instanceof SysMLBlockDefinitionDiagram)) {
			return convertDefault(view);
		}
		return super.convertUseCase(view);
	}	
	
	/**
	 * Works on the converted counterpart of the element; anything other than a UML Property goes
	 * to the inherited conversion, and a property that isPartShown rejects gets the default
	 * conversion.
	 */
	@Override
	public EObject convertPart(PartView partView) {
		EObject element = partView.getElement();
		EObject part = modelMap.get(element);
		if (!UMLPackage.Literals.PROPERTY.isInstance(part)) {
			return super.convertPart(partView);
		}
		if (!isPartShown(partView)) {
			return convertDefault(partView);
		}
		// On a parametric diagram this may be a constraint property presentation rather than a
		// plain part.
		PartPresentation po = createPartPresentation(partView);
		po.setModel(part);
		po.setComposite(((Property)part).isComposite());
		// Resolves the view's listed part property ids into converted properties on the
		// presentation.
		linkPartProperties(partView, po);
		applyView(po, partView, null);
		applyShapeProperties(partView);
		applyPresentationProperties(partView);
		// The cast to Property is covered by isPartShown, which returns false for any other
		// element; the type label needs SHOW_OBJECT_CLASS (default true) and a typed property.
		po.setTypeVisible(MDViewProperties.getBoolean(partView, "SHOW_OBJECT_CLASS", true) &&
				((Property)element).getType() != null);
		// Nested views for which a presentation is found are reparented under this part; those
		// with none found are skipped.
		if (partView.getOwnedViews() != null) {
			for (Iterator i = partView.getOwnedViews().getViews().iterator(); i.hasNext();) {
				MDElement item = (MDElement)i.next();
				JomtPresentation childPo = (JomtPresentation)findPresentation(item);
				if (childPo != null) {
					childPo.setParent(po);
				}
			}
		}
		return po;
	}

	/**
	 * Binding properties become constraint property presentations only on a parametric diagram;
	 * otherwise a plain part presentation is made.
	 */
	private PartPresentation createPartPresentation(PartView partView) {
		if (modelMap.get(MDViewUtil.getDiagram(partView)) instanceof SysMLParametricDiagram && SysMLStereotype.parametricHelper.isBindingProperty((Property)partView.getElement())) {
			return SysMLNotationFactory.eINSTANCE.createConstraintPropertyPresentation();
		} else {
			return SysMLNotationFactory.eINSTANCE.createPartPresentation();
		}
	}	
	
	/**
	 * Only parametric diagrams get special handling: a port whose element converts to a Property
	 * becomes a constraint parameter if its owning class passes isSysmlClass; everything else uses
	 * the inherited or default conversion.
	 */
	@Override
	public EObject convertPort(PortView view) {
		if (modelMap.get(MDViewUtil.getDiagram(view)) instanceof SysMLParametricDiagram) {
			EObject part = modelMap.get(view.getElement());
			if (!UMLPackage.Literals.PROPERTY.isInstance(part)) {
				return super.convertPort(view);
			}
			if (!ClassUtil.isSysmlClass(((Property)view.getElement()).getClass_())) {
				return convertDefault(view);
			}
			ConstraintParameterPresentation paramPo = SysMLNotationFactory.eINSTANCE.createConstraintParameterPresentation();
			paramPo.setModel(part);
			// The parameter name shows unless SHOW_NAME is set to false.
			paramPo.setNameVisible(MDViewProperties.getBoolean(view, "SHOW_NAME", true));
			applyView(paramPo, view, null);
			applyShapeProperties(view);
			applyPresentationProperties(view);
			return paramPo;
		}
		return super.convertPort(view);
	}

	/**
	 * A port compartment gets no presentation of its own: it resolves to the enclosing block's
	 * presentation when that block models a class passing isSysmlClass, and to null otherwise,
	 * including when no classifier view encloses it.
	 */
	public EObject convertPortCompartment(PortCompartmentView view) {
		ClassifierView parent = (ClassifierView)ContainerLookup.findAncestor(ClassifierView.class, view);
		if (parent != null) {
			EObject parentPo = findPresentation(parent);
			if (parentPo instanceof BlockPresentation) {
				if (((BlockPresentation) parentPo).getModelObject() instanceof org.eclipse.uml2.uml.Class &&
					ClassUtil.isSysmlClass((org.eclipse.uml2.uml.Class) ((BlockPresentation) parentPo).getModelObject())) {
					return parentPo;
				}
			}
		}
		return null;
	}

	/**
	 * A converted connector is wrapped in an item flow presentation; any other result passes
	 * through unchanged.
	 */
	@Override
	public EObject convertConnector(ConnectorView view) {
		EObject po = super.convertConnector(view);
		if (po instanceof ConnectorPresentation) {
			ItemFlowPresentation flowPo = SysMLNotationFactory.eINSTANCE.createItemFlowPresentation();
			FlowUtil.attach(po, flowPo);
			// Recording the wrapper under the view means later modelMap lookups for this view
			// yield the item flow rather than the bare connector.
			modelMap.put(view, flowPo);
			return flowPo;
		} else {
			return po;
		}
	}	
	
	/**
	 * Checks run in order: a non-Property, an excluded property or a property typed by a Behavior
	 * is hidden; a binding property is shown only on a parametric diagram; any other property is
	 * shown.
	 */
	protected boolean isPartShown(PartView view) {
		if (!(view.getElement() instanceof Property)) {
			return false;
		}
		Property property = (Property)view.getElement();
		EObject diagram = modelMap.get(MDViewUtil.getDiagram(view));
		if (SysMLStereotype.isExcludedProperty(property)) {
			return false;
		}
		if (property.getType() instanceof Behavior) {
			return false;
		}
		if (SysMLStereotype.parametricHelper.isBindingProperty(property)) {
			return diagram instanceof SysMLParametricDiagram;
		} else {
			return true;
		}
	}

	/**
	 * Each id is looked up in the resource holding the part's element; ids that do not resolve to
	 * a Property, or whose converted counterpart is not a Property, are skipped without error.
	 */
	private void linkPartProperties(PartView partView, PartPresentation partPo) {
		Resource resource = partView.getElement().eResource();
		for (Iterator i = partView.getPartPropertyIds().iterator(); i.hasNext();) {
			String id = (String)i.next();
			EObject partPropertyModel = resource.getEObject(id);
			if (partPropertyModel instanceof Property) {
				EObject partProperty = modelMap.get(partPropertyModel);
				if (partProperty instanceof Property) {
					partPo.getPartProperties().add((Property)partProperty);
				}
			}
		}
	}

	/**
	 * Picks the SysML diagram kind from the representation's type string, but a behaviour context
	 * for which BehaviorUtil.findContext returns non-null gets a default diagram before the type
	 * is looked at.
	 */
	@Override
	protected UMLDiagram createDiagram(Diagram diagramView, DiagramRepresentationObject diagramRO) {
		EObject context = modelMap.get(diagramView.getContext());
		UMLDiagram diagram = null;
		// A null type becomes an empty string, which matches no case and goes to the inherited
		// createDiagram instead of throwing in the string switch.
		String diagramType = Objects.toString(diagramRO.getType(), "");
		if (context instanceof Behavior &&
			BehaviorUtil.findContext((Behavior)context) != null) {
			return createDefaultDiagram(diagramView);
		}
		switch (diagramType) {
		case "Requirement Diagram":
			diagram = SysMLNotationFactory.eINSTANCE.createRequirementDiagram();
			break;
		// Package diagrams are converted into block definition diagrams.
		case "SysML Package Diagram":
			diagram = SysMLNotationFactory.eINSTANCE.createBlockDefinitionDiagram();
			break;
		case "SysML Block Definition Diagram":
				diagram = SysMLNotationFactory.eINSTANCE.createBlockDefinitionDiagram();
				break;
		case "SysML Internal Block Diagram":
			// An owner that is a class passing isSysmlClass yields a default diagram; otherwise
			// the enclosing block presentation is built from the owner's converted counterpart.
			Namespace namespace = diagramView.getOwner();
			if (namespace instanceof org.eclipse.uml2.uml.Class && ClassUtil.isSysmlClass((org.eclipse.uml2.uml.Class)namespace)) {
				return createDefaultDiagram(diagramView);
			}
			SysMLInternalBlockDiagram ibd = SysMLNotationFactory.eINSTANCE.createInternalBlockDiagram();
			initBlockPresentation(modelMap.get(namespace), ibd);
			diagram = ibd;
			break;
		case "SysML Parametric Diagram":
			namespace = diagramView.getOwner();
			// The owner must be a class that is parametric or passes isSysmlClass; the break sits
			// inside the if, so any other owner falls through to a default diagram.
			if (namespace instanceof org.eclipse.uml2.uml.Class && (ClassifierUtil.isParametric((org.eclipse.uml2.uml.Class)namespace) || ClassUtil.isSysmlClass((org.eclipse.uml2.uml.Class)namespace))) {
				SysMLParametricDiagram pd = SysMLNotationFactory.eINSTANCE.createParametricDiagram();
				initBlockPresentation(modelMap.get(namespace), pd);
				diagram = pd;
				break;
			}
			return createDefaultDiagram(diagramView);
		case "SysML Use Case Diagram":
			diagram = SysMLNotationFactory.eINSTANCE.createUseCaseDiagram();
			break;
		case "SysML Activity Diagram":
			SysMLActivityDiagram ad = SysMLNotationFactory.eINSTANCE.createActivityDiagram();
			// The behaviour context is renamed to the diagram's name, changing the converted
			// model, before it is linked; the state machine and sequence cases below do the same,
			// and a context of another kind leaves the diagram without one.
			if (context instanceof Activity) {
				((Activity)context).setName(diagramView.getName());
				ad.setActivity((Activity)context);
			}
			diagram = ad;
			break;
		case "SysML State Machine Diagram":
			SysMLStateMachineDiagram stateMachineDiagram = SysMLNotationFactory.eINSTANCE.createStateMachineDiagram();
			if (context instanceof StateMachine) {
				((StateMachine)context).setName(diagramView.getName());
				stateMachineDiagram.setStateMachine((StateMachine)context);
			}
			diagram = stateMachineDiagram;
			break;
		case "SysML Sequence Diagram":
			SysMLSequenceDiagram seqDiagram = SysMLNotationFactory.eINSTANCE.createSequenceDiagram();
			if (context instanceof Interaction) {
				((Interaction)context).setName(diagramView.getName());
				seqDiagram.setInteraction((Interaction)context);
			}
			diagram = seqDiagram;
			break;
		default:
			diagram = super.createDiagram(diagramView, diagramRO);
		}
		return diagram;
	}

	/**
	 * Builds the enclosing block for internal block and parametric diagrams: a 640x480 shape at
	 * (10, 10), depth 1, that cannot be moved or resized. Its bounds are the target for
	 * placeShapeAtPort, and findBlockPresentation later expects it among the diagram's
	 * presentations.
	 */
	private void initBlockPresentation(EObject block, SysMLInternalBlockDiagram ibd) {
		BlockPresentation parentPo = SysMLNotationFactory.eINSTANCE.createBlockPresentation();
		parentPo.setModel(block);
		parentPo.setDiagram(ibd);
		parentPo.setMovable(false);
		parentPo.setResizable(false);
		parentPo.setOrigin(new Point2D(10, 10));
		parentPo.setDepth(1);
		parentPo.setSize(640, 480);
	}
	
	/**
	 * After the inherited attachment, any part on an internal block diagram still without a parent
	 * goes under the enclosing block, so parts already nested by convertPart keep their part
	 * parent.
	 */
	@Override
	protected void attachPartPresentations(UMLDiagram diagramPo,
			Diagram view, MDOwnedViews children) {
		super.attachPartPresentations(diagramPo, view, children);
		if (diagramPo instanceof SysMLInternalBlockDiagram) {
			BlockPresentation blockPo = findBlockPresentation(diagramPo);
			for (PartPresentation partPo: Iterables.filter(diagramPo.getPresentations(), PartPresentation.class)) {
				if (partPo.getParent() == null) {
					partPo.setParent(blockPo);
				}
			}
		}
	}	
	
	/**
	 * Returns the first BlockPresentation in presentation order; Guava's Iterables.find throws if
	 * there is none.
	 */
	private BlockPresentation findBlockPresentation(UMLDiagram diagramPo) {
		return (BlockPresentation)Iterables.find(diagramPo.getPresentations(), BlockPresentation.class::isInstance);
	}
	
	/**
	 * Block definition diagrams are laid out by DiagramLayout after the inherited post-processing.
	 */
	@Override
	protected void postProcessDiagram(UMLDiagram diagram) {
		super.postProcessDiagram(diagram);
		if (diagram instanceof SysMLBlockDefinitionDiagram) {
			DiagramLayout.layout((SysMLBlockDefinitionDiagram)diagram);
		}
	}
	
	/**
	 * Casts the element to Classifier, so the view must show one.
	 */
	private boolean hasOperations(ClassifierView view) {
		return !((Classifier)view.getElement()).getOperations().isEmpty();
	}

	/**
	 * True when an owned attribute passing the filter below is also free in the sense of
	 * isFreeProperty.
	 */
	private boolean hasConnectedFlowProperties(ClassView view) {
		org.eclipse.uml2.uml.Class block = (org.eclipse.uml2.uml.Class)view.getElement();
		return block.getOwnedAttributes().stream()
					.filter(SysMLStereotype::isExcludedProperty)
					.anyMatch(p -> isFreeProperty(view, p));
	}
	
	/**
	 * The part, reference, value and constraint checks share one pattern: an owned attribute of
	 * the right kind, not excluded, that isFreeProperty accepts, so a property already drawn as an
	 * association end on this view does not by itself open the compartment.
	 */
	private boolean hasParts(ClassView view) {
		org.eclipse.uml2.uml.Class block = (org.eclipse.uml2.uml.Class)view.getElement();
		return block.getOwnedAttributes().stream()
					.filter(p -> SysmlStereotypes.isPartProperty(p) && !SysMLStereotype.isExcludedProperty(p))
					.anyMatch(p -> isFreeProperty(view, p));
	}

	private boolean hasReferences(ClassView view) {
		org.eclipse.uml2.uml.Class block = (org.eclipse.uml2.uml.Class)view.getElement();
		return block.getOwnedAttributes().stream()
					.filter(p -> SysmlStereotypes.isReferenceProperty(p) && !SysMLStereotype.isExcludedProperty(p))
					.anyMatch(p -> isFreeProperty(view, p));
	}
	
	private boolean hasValues(ClassView view) {
		org.eclipse.uml2.uml.Class block = (org.eclipse.uml2.uml.Class)view.getElement();
		return block.getOwnedAttributes().stream()
					.filter(p -> SysmlStereotypes.isValueProperty(p) && !SysMLStereotype.isExcludedProperty(p))
					.anyMatch(p -> isFreeProperty(view, p));
	}

	private boolean hasConstraints(ClassView view) {
		org.eclipse.uml2.uml.Class block = (org.eclipse.uml2.uml.Class)view.getElement();
		return block.getOwnedAttributes().stream()
					.filter(p -> SysmlStereotypes.isConstraintProperty(p) && !SysMLStereotype.isExcludedProperty(p))
					.anyMatch(p -> isFreeProperty(view, p));
	}

	/**
	 * Only owned ports are checked, for constraint parameters.
	 */
	private boolean hasClassPorts(ClassView view) {
		org.eclipse.uml2.uml.Class block = (org.eclipse.uml2.uml.Class)view.getElement();
		return block.getOwnedPorts().stream().anyMatch(SysmlStereotypes::isConstraintParameter);
	}
	
	/**
	 * A port counts here when PortUtil.findPortType finds no type for it.
	 */
	private boolean hasUnresolvedPorts(ClassView view) {
		org.eclipse.uml2.uml.Class block = (org.eclipse.uml2.uml.Class)view.getElement();
		return block.getOwnedPorts().stream().anyMatch(p -> PortUtil.findPortType(p) == null);
	}

	/**
	 * Full and proxy ports are detected by the matching filters from PortUtil.
	 */
	private boolean hasFullPorts(ClassView view) {
		org.eclipse.uml2.uml.Class block = (org.eclipse.uml2.uml.Class)view.getElement();
		return block.getOwnedPorts().stream().anyMatch(PortUtil.fullPortFilter::matches);
	}

	private boolean hasProxyPorts(ClassView view) {
		org.eclipse.uml2.uml.Class block = (org.eclipse.uml2.uml.Class)view.getElement();
		return block.getOwnedPorts().stream().anyMatch(PortUtil.proxyPortFilter::matches);
	}
	
	/**
	 * A property is free unless one of its association's views has this exact view as source or
	 * target. Example: attribute b with an association line from this block's view to B's view is
	 * not free here; on a view without that line it is free. Properties without an association are
	 * always free.
	 */
	private boolean isFreeProperty(ClassifierView view, Property p) {
		Association assoc = p.getAssociation();
		if (assoc != null) {
			// Finds association views whose element reference points at this association.
			Iterable<AssociationView> aViews = InverseReferences.INSTANCE.findReferencing(assoc, MDPackage.Literals.MD_ELEMENT__ELEMENT, AssociationView.class);
			for (AssociationView aView : aViews) {
				if (aView.getSourceView() == view || aView.getTargetView() == view) {
					return false;
				}
			}
		}
		return true;
	}

	// Visitor entry points delegating to the typed conversions above.
	public Object visitPortCompartment(PortCompartmentView view) {
		return convertPortCompartment(view);
	}

	public Object visitConnector(ConnectorView view) {
		return convertConnector(view);
	}

	public Object visitPart(PartView view) {
		return convertPart(view);
	}

	public Object visitPort(PortView view) {
		return convertPort(view);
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

	public Object visitEnumeration(EnumerationView view) {
		return convertEnumeration(view);
	}

	/**
	 * visitDataType and visitClass override the inherited visitors; their convert methods call the
	 * super versions directly so fallbacks do not return here.
	 */
	@Override
	public Object visitDataType(DataTypeView view) {
		return convertDataType(view);
	}

	@Override
	public Object visitClass(ClassView view) {
		return convertClass(view);
	}

	public Object visitFrame(DiagramFrameView view) {
		return convertFrame(view);
	}
}
