/*
 * Converts SysML presentations into interchange views built by MDFactory, extending
 * ResourceCopierBase with SysML-specific dispatch. Block diagram output is limited to block
 * definition and requirement diagrams, and internal block diagrams are built through their own
 * entry point. Classifier presentations are routed by their stereotype applications to block,
 * interface block, constraint block, requirement or value type views. On internal block diagrams,
 * connector ends get nested part paths as stereotype properties, constraint parameters become port
 * views snapped to a container side, and block-owned labels are re-parented and repositioned.
 * Property compartments are built lazily on the mapped classifier view and shared by later
 * lookups.
 */
package app.sysml.convert;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.astah.emf.common.ecore.l;
import net.astah.golf.geom2D.e;
import net.astah.golf.geom2D.f;
import net.astah.jmodel.ClassifierPresentation;
import net.astah.jmodel.ConnectorPresentation;
import net.astah.jmodel.JomtPresentation;
import net.astah.jmodel.LabelPresentation;
import net.astah.jmodel.PartPresentation;
import net.astah.jmodel.PresentationContainer;
import net.astah.jmodel.UMLClassDiagram;
import net.astah.jmodel.UMLDiagram;
import net.astah.jmodel.UMLStructureDiagram;
import net.astah.jmodel.UMLUseCaseDiagram;
import net.astah.jomt.sysml.model.a;
import net.astah.sysml15.sysml.blocks.Block;
import net.astah.sysml15.sysml.blocks.BlocksPackage;
import net.astah.sysml15.sysml.blocks.ValueType;
import net.astah.sysml15.sysml.constraintblocks.ConstraintBlock;
import net.astah.sysml15.sysml.notation.BlockPresentation;
import net.astah.sysml15.sysml.notation.ConstraintParameterPresentation;
import net.astah.sysml15.sysml.notation.EnumerationPresentation;
import net.astah.sysml15.sysml.notation.RequirementPresentation;
import net.astah.sysml15.sysml.notation.SysMLActivityDiagram;
import net.astah.sysml15.sysml.notation.SysMLBlockDefinitionDiagram;
import net.astah.sysml15.sysml.notation.SysMLInternalBlockDiagram;
import net.astah.sysml15.sysml.notation.SysMLParametricDiagram;
import net.astah.sysml15.sysml.notation.SysMLRequirementDiagram;
import net.astah.sysml15.sysml.notation.SysMLSequenceDiagram;
import net.astah.sysml15.sysml.notation.SysMLStateMachineDiagram;
import net.astah.sysml15.sysml.notation.ValueTypePresentation;
import net.astah.sysml15.sysml.portsandflows.InterfaceBlock;
import net.astah.sysml15.sysml.requirements.Requirement;
import net.astah.uml2.uml.interchange.md.model.AttributeView;
import net.astah.uml2.uml.interchange.md.model.ClassView;
import net.astah.uml2.uml.interchange.md.model.ClassifierView;
import net.astah.uml2.uml.interchange.md.model.DataTypeView;
import net.astah.uml2.uml.interchange.md.model.Diagram;
import net.astah.uml2.uml.interchange.md.model.EnumerationView;
import net.astah.uml2.uml.interchange.md.model.MDFactory;
import net.astah.uml2.uml.interchange.md.model.PartView;
import net.astah.uml2.uml.interchange.md.model.PortCompartmentView;
import net.astah.uml2.uml.interchange.md.model.PortView;
import net.astah.uml2.uml.interchange.md.model.PresentationElement;
import net.astah.uml2.uml.interchange.md.model.ShapeElement;
import net.astah.uml2.uml.interchange.md.model.TaggedValuesDisplayMode;
import net.astah.uml2.uml.interchange.md.model.b;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.uml2.uml.Connector;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.Port;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.StructuredClassifier;

public class ProfileResourceCopier extends ResourceCopierBase {
    /**
     * getDiagramName returns these labels, except SYSML_PACKAGE_DIAGRAM_LABEL, which no switch
     * case in this class returns.
     */
    public static final String REQUIREMENT_DIAGRAM_LABEL = "Requirement Diagram";
    public static final String SYSML_USE_CASE_DIAGRAM_LABEL = "SysML Use Case Diagram";
    public static final String SYSML_PACKAGE_DIAGRAM_LABEL = "SysML Package Diagram";
    public static final String SYSML_BLOCK_DEFINITION_DIAGRAM_LABEL = "SysML Block Definition Diagram";
    public static final String SYSML_INTERNAL_BLOCK_DIAGRAM_LABEL = "SysML Internal Block Diagram";
    public static final String SYSML_PARAMETRIC_DIAGRAM_LABEL = "SysML Parametric Diagram";
    public static final String SYSML_STATE_MACHINE_DIAGRAM_LABEL = "SysML State Machine Diagram";
    public static final String SYSML_ACTIVITY_DIAGRAM_LABEL = "SysML Activity Diagram";
    public static final String SYSML_SEQUENCE_DIAGRAM_LABEL = "SysML Sequence Diagram";

    public ProfileResourceCopier(EcoreUtil.Copier copier, XMIResource targetResource) {
        super(copier, targetResource);
    }

    @Override
    public EObject createBlockDiagramElement(UMLClassDiagram classDiagram) {
        // Any other class diagram yields null, so callers must treat null as "no element produced"
        // rather than as an error.
        if (classDiagram instanceof SysMLBlockDefinitionDiagram || classDiagram instanceof SysMLRequirementDiagram) {
            return super.createBlockDiagramElement(classDiagram);
        }
        return null;
    }

    /**
     * Only internal block diagrams are built. The diagram is created and initialised before
     * populateDiagram, so children converted during population can find it. Any other structure
     * diagram returns null.
     */
    public EObject createInternalBlockDiagram(UMLStructureDiagram structureDiagram) {
        if (structureDiagram instanceof SysMLInternalBlockDiagram) {
            Diagram diagram = MDFactory.nGB.cyn();
            initDiagram(diagram, structureDiagram, null);
            populateDiagram(structureDiagram);
            return diagram;
        }
        return null;
    }

    @Override
    protected String getDiagramName(UMLDiagram umlDiagram) {
        // The anonymous switch overrides only the SysML and use case cases. The null check below
        // shows that doSwitch can yield null, and in that case the base class names the diagram.
        var diagramName = new DiagramTypeSwitch<String>() {
            @Override
            public String caseUseCaseDiagram(UMLUseCaseDiagram umlUseCaseDiagram) {
                return SYSML_USE_CASE_DIAGRAM_LABEL;
            }

            @Override
            public String caseRequirementDiagram(SysMLRequirementDiagram diagram) {
                return REQUIREMENT_DIAGRAM_LABEL;
            }

            @Override
            public String caseBlockDefinitionDiagram(SysMLBlockDefinitionDiagram diagram) {
                return SYSML_BLOCK_DEFINITION_DIAGRAM_LABEL;
            }

            @Override
            public String caseInternalBlockDiagram(SysMLInternalBlockDiagram diagram) {
                return SYSML_INTERNAL_BLOCK_DIAGRAM_LABEL;
            }

            @Override
            public String caseParametricDiagram(SysMLParametricDiagram diagram) {
                return SYSML_PARAMETRIC_DIAGRAM_LABEL;
            }

            @Override
            public String caseStateMachineDiagram(SysMLStateMachineDiagram diagram) {
                return SYSML_STATE_MACHINE_DIAGRAM_LABEL;
            }

            @Override
            public String caseActivityDiagram(SysMLActivityDiagram diagram) {
                return SYSML_ACTIVITY_DIAGRAM_LABEL;
            }

            @Override
            public String caseSequenceDiagram(SysMLSequenceDiagram diagram) {
                return SYSML_SEQUENCE_DIAGRAM_LABEL;
            }
        }.doSwitch(umlDiagram);
        return diagramName != null ? diagramName : super.getDiagramName(umlDiagram);
    }

    @Override
    protected String getDiagramTypeName(UMLDiagram umlDiagram) {
        // Internal block diagrams are written with the composite structure type name. Every other
        // diagram falls through to the base implementation.
        var diagramName = new DiagramTypeSwitch<String>() {
            @Override
            public String caseInternalBlockDiagram(SysMLInternalBlockDiagram diagram) {
                return "Composite Structure Diagram";
            }
        }.doSwitch(umlDiagram);
        return diagramName != null ? diagramName : super.getDiagramTypeName(umlDiagram);
    }

    @Override
    protected boolean isCompositeDiagram(UMLDiagram umlDiagram) {
        // Marks internal block diagrams as composite so base-class code treats them like composite
        // structure diagrams.
        if (umlDiagram instanceof SysMLInternalBlockDiagram) {
            return true;
        }
        return super.isCompositeDiagram(umlDiagram);
    }

    @Override
    public EObject convertClassifier(ClassifierPresentation classifierPresentation) {
        // On an internal block diagram, only presentations whose aoi() is an Interface are
        // converted. All other classifiers there return null and get no classifier view.
        if (classifierPresentation.apa() instanceof SysMLInternalBlockDiagram) {
            if (!(classifierPresentation.aoi() instanceof Interface)) {
                return null;
            }
        }
        return super.convertClassifier(classifierPresentation);
    }

    @Override
    protected ClassView createClassView(ClassifierPresentation presentation) {
        EObject umlElement = presentation.aoi();
        // The first stereotype application that matches wins, in list order. An earlier
        // Requirement application beats a later Block one, while within one application the
        // InterfaceBlock and ConstraintBlock tests run before Block. A class with no matching
        // application, or a non-Class element, goes to super.
        if (umlElement instanceof org.eclipse.uml2.uml.Class) {
            for (EObject stereotypeApplication : ((org.eclipse.uml2.uml.Class) umlElement).getStereotypeApplications()) {
                // InterfaceBlock and ConstraintBlock are checked before Block
                if (stereotypeApplication instanceof InterfaceBlock) {
                    return createInterfaceBlockView(presentation);
                }
                if (stereotypeApplication instanceof ConstraintBlock) {
                    return createConstraintBlockView(presentation);
                }
                if (stereotypeApplication instanceof Block) {
                    return createBlockClassView(presentation);
                }
                if (stereotypeApplication instanceof Requirement) {
                    return createRequirementClassView(presentation);
                }
            }
        }
        return super.createClassView(presentation);
    }

    @Override
    protected DataTypeView createDataTypeView(ClassifierPresentation presentation) {
        // Value Types
        EObject umlElement = presentation.aoi();
        // Stops at the first ValueType application and returns whatever createValueTypeView gives,
        // null included. DataTypes without one use the base view.
        if (umlElement instanceof DataType) {
            for (EObject stereotypeApplication : ((DataType) umlElement).getStereotypeApplications()) {
                if (stereotypeApplication instanceof ValueType) {
                    return createValueTypeView(presentation);
                }
            }
        }

        return super.createDataTypeView(presentation);
    }

    protected ClassView createRequirementClassView(ClassifierPresentation presentation) {
        // Builds a plain class view. It differs from a default one only by the tagged-values
        // display mode, which is set when cfQ() is false.
        ClassView mdClassView = MDFactory.nGB.cyA();
        initClassifierView(mdClassView, presentation);
        if (presentation instanceof RequirementPresentation requirementPresentation) {
            if (!requirementPresentation.cfQ()) {
                b.a(mdClassView, TaggedValuesDisplayMode.opv);
            }
        }
        return mdClassView;
    }

    protected ClassView createBlockClassView(ClassifierPresentation presentation) {
        // Each b.a call passes a suppress key, a compartment group and a flag. A getter that is
        // false is paired with true, and a getter that is true is paired with false; for example,
        // cfC() false adds SUPPRESS_PARTS_COMPARTMENT with true. This pattern holds across all the
        // view builders below.
        ClassView mdClassView = MDFactory.nGB.cyA();
        initClassifierView(mdClassView, presentation);
        if (presentation.LH()) {
            b.a(mdClassView, "SUPPRESS_CLASS_OPERATIONS", "OPERATIONS", false);
        }
        // Presentations that are not BlockPresentation keep only the operations setting above.
        if (presentation instanceof BlockPresentation blockPresentation) {
            if (!blockPresentation.ali()) {
                b.a(mdClassView, "SUPPRESS_CONSTRAINTS_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", true);
            }
            if (blockPresentation.cfB()) {
                b.a(mdClassView, "SUPPRESS_FLOWPROPERTIES_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", false);
            }
            if (!blockPresentation.cfC()) {
                b.a(mdClassView, "SUPPRESS_PARTS_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", true);
            }
            if (!blockPresentation.cfD()) {
                b.a(mdClassView, "SUPPRESS_REFERENCES_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", true);
            }
            if (!blockPresentation.cfE()) {
                b.a(mdClassView, "SUPPRESS_VALUES_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", true);
            }
            if (blockPresentation.cfF()) {
                b.a(mdClassView, "SUPPRESS_CLASS_PORTS", "PORTS", false);
            }
            if (blockPresentation.cfH()) {
                b.a(mdClassView, "SUPPRESS_FULLPORTS_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", false);
            }
            if (blockPresentation.cfG()) {
                b.a(mdClassView, "SUPPRESS_PROXYPORTS_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", false);
            }

        }
        return mdClassView;
    }

    protected ClassView createInterfaceBlockView(ClassifierPresentation presentation) {
        // Same shape as createBlockClassView, but no parts or values keys are written. The
        // flow-property, full-port and proxy-port keys are added with true when their getters are
        // false, not with false when they are true.
        ClassView mdClassView = MDFactory.nGB.cyA();
        initClassifierView(mdClassView, presentation);
        if (presentation.LH()) {
            b.a(mdClassView, "SUPPRESS_CLASS_OPERATIONS", "OPERATIONS", false);
        }
        if (presentation instanceof BlockPresentation blockPresentation) {
            if (!blockPresentation.ali()) {
                b.a(mdClassView, "SUPPRESS_CONSTRAINTS_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", true);
            }
            if (!blockPresentation.cfB()) {
                b.a(mdClassView, "SUPPRESS_FLOWPROPERTIES_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", true);
            }
            if (!blockPresentation.cfD()) {
                b.a(mdClassView, "SUPPRESS_REFERENCES_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", true);
            }
            if (blockPresentation.cfF()) {
                b.a(mdClassView, "SUPPRESS_CLASS_PORTS", "PORTS", false);
            }
            if (!blockPresentation.cfH()) {
                b.a(mdClassView, "SUPPRESS_FULLPORTS_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", true);
            }
            if (!blockPresentation.cfG()) {
                b.a(mdClassView, "SUPPRESS_PROXYPORTS_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", true);
            }

        }
        return mdClassView;
    }

    protected ClassView createConstraintBlockView(ClassifierPresentation presentation) {
        // Only two keys are written here. SUPPRESS_CLASS_PORTS depends on cfE(), the same getter
        // that createBlockClassView uses for the values compartment.
        ClassView mdClassView = MDFactory.nGB.cyA();
        initClassifierView(mdClassView, presentation);
        if (presentation instanceof BlockPresentation blockPresentation) {
            if (!blockPresentation.ali()) {
                b.a(mdClassView, "SUPPRESS_CONSTRAINTS_COMPARTMENT", "SYSML_PROPERTIES_COMPARTMENT_GROUP", true);
            }
            if (!blockPresentation.cfE()) {
                b.a(mdClassView, "SUPPRESS_CLASS_PORTS", "PORTS", true);
            }
        }
        return mdClassView;
    }

    protected DataTypeView createValueTypeView(ClassifierPresentation presentation) {
        // For a DataType that ValueTypeUtil refuses, this returns null instead of a view, and
        // createDataTypeView passes that null on without trying super.
        if (!(presentation.aoi() instanceof DataType && ValueTypeUtil.isValueType((DataType) presentation.aoi()))) {
            return null;
        }
        // Creation is split from applyDataTypeCompartments so that a caller with a view already
        // made can reuse the compartment logic.
        DataTypeView dataTypeView = MDFactory.nGB.cyB();
        return applyDataTypeCompartments(dataTypeView, presentation);
    }

    protected DataTypeView applyDataTypeCompartments(DataTypeView dataTypeView, ClassifierPresentation presentation) {
        // initClassifierView runs before any compartment key is added, so the keys land on an
        // initialised view. The attributes and operations keys follow the same false-when-shown
        // pattern as the block views.
        initClassifierView(dataTypeView, presentation);
        if (presentation.LG()) {
            b.a(dataTypeView, "SUPPRESS_CLASS_ATTRIBUTES", "ATTRIBUTES", false);
        }
        if (presentation.LH()) {
            b.a(dataTypeView, "SUPPRESS_CLASS_OPERATIONS", "OPERATIONS", false);
        }
        // Only value type presentations carry the cia() flag. When it is false, the tagged-values
        // display mode is set just as for requirements.
        if (presentation instanceof ValueTypePresentation) {
            ValueTypePresentation valueTypePresentation = (ValueTypePresentation)presentation;
            if (!valueTypePresentation.cia()) {
                b.a(dataTypeView, TaggedValuesDisplayMode.opv);
            }

        }
        return dataTypeView;
    }

    protected EnumerationView createEnumerationView(ClassifierPresentation classPresentation) {
        // Enumeration literals are marked suppressed with true only when the presentation is an
        // EnumerationPresentation whose cfO() is false. Other presentations keep the defaults from
        // initClassifierView.
        EnumerationView enumerationView = MDFactory.nGB.cyD();
        initClassifierView(enumerationView, classPresentation);
        if (classPresentation instanceof EnumerationPresentation enumerationPresentation && !enumerationPresentation.cfO()) {
            b.a(enumerationView, "SUPPRESS_ENUMERATION_LITERALS", "ENUMERATION_LITERALS", true);
        }
        return enumerationView;
    }

    @Override
    public EObject createPartView(PartPresentation partPresentation) {
        // The base view is cast to PartView, and the argument is cast to the SysML
        // PartPresentation. A non-SysML part therefore throws ClassCastException. Each element of
        // ccb() is appended to cDW() as its l::getID string, in list order and after any entries
        // the base view already holds.
        PartView view = (PartView) super.createPartView(partPresentation);
        var presentation = (net.astah.sysml15.sysml.notation.PartPresentation) partPresentation;
        var referenceIDs = presentation.ccb().stream().map(l::getID).collect(Collectors.toList());
        view.cDW().addAll(referenceIDs);
        return view;
    }

    public EObject createLabelView(LabelPresentation labelPresentation) {
        // Constraint parameters become port views. Every other label goes to the base converter
        // through super, because convertLabelPresentation in this class calls back into this
        // method and would otherwise recurse.
        if (labelPresentation instanceof ConstraintParameterPresentation) {
            return createConstraintParameterView(((ConstraintParameterPresentation) labelPresentation));
        }
        return (EObject) super.convertLabelPresentation(labelPresentation);
    }

    @Override
    public EObject createConnectorView(ConnectorPresentation connectorPresentation) {
        // The connector must have at least two ends, since indices 0 and 1 are read directly.
        final Connector connector = (Connector) connectorPresentation.aoi();

        // find any nested part references
        List<Property> labelReferences = collectPartProperties(connectorPresentation.La());
        if (!labelReferences.isEmpty()) {
            final ConnectorEnd connectorEnd = connector.getEnds().get(1);
            applyStereotypeWithProperties(connectorEnd, ClassifierUtil.getEndStereotype(connectorEnd), labelReferences);
        }

        labelReferences = collectPartProperties(connectorPresentation.Lb());
        if (!labelReferences.isEmpty()) {
            final ConnectorEnd connectorEnd = connector.getEnds().get(0);
            applyStereotypeWithProperties(connectorEnd, ClassifierUtil.getEndStereotype(connectorEnd), labelReferences);
        }

        // The stereotype data is written on the copied ends before the base view is built, so the
        // base conversion runs after it is in place.
        return super.createConnectorView(connectorPresentation);
    }

    /**
     * Builds the path of part properties from the outermost part presentation down to endPoint.
     * Each parent level prepends its own ccb() list and then, in front of that, its aoL().
     * Example: endPoint E with ccb [e1], parent P with aoL p and ccb [q1], grandparent G with aoL
     * g and ccb [] gives [g, p, q1, e1]. A non-part endPoint contributes nothing of its own, but
     * its part ancestors are still walked.
     */
    protected List<Property> collectPartProperties(JomtPresentation endPoint) {
        List<Property> properties = new ArrayList<>();

        if (endPoint instanceof net.astah.sysml15.sysml.notation.PartPresentation) {
            properties.addAll(((net.astah.sysml15.sysml.notation.PartPresentation) endPoint).ccb());
        }

        JomtPresentation container = endPoint.alc();
        int iterCount = 0;
        // upper bound on the number of parent levels walked
        int MAX_ITER_COUNT = 100_000;
        // Walking stops at the first ancestor that is not a SysML PartPresentation, or after
        // MAX_ITER_COUNT levels, which bounds the loop even if alc() chains form a cycle.
        while (container instanceof net.astah.sysml15.sysml.notation.PartPresentation
               && iterCount < MAX_ITER_COUNT) {
            net.astah.sysml15.sysml.notation.PartPresentation parentPartPresentation = (net.astah.sysml15.sysml.notation.PartPresentation) container;
            properties.add(0, parentPartPresentation.aoL());
            properties.addAll(0, parentPartPresentation.ccb());

            container = container.alc();
            iterCount += 1;
        }

        return properties;
    }

    protected void applyStereotypeWithProperties(Element owner,
                                                 Stereotype stereotype,
                                                 List<Property> properties) {
        // map properties
        List<Property> copyProperties = new ArrayList<>(properties.size());
        // Properties are translated to their copies one by one. Any property whose mapping is not
        // a Property is dropped silently, so the written list can be shorter than the input.
        for (var prop : properties) {
            EObject eObject = mapElement(prop);
            if (eObject instanceof Property) {
                copyProperties.add((Property) eObject);
            }
        }

        Element mappedOwner = (Element) mapElement(owner);
        Stereotype mappedStereotype = (Stereotype) mapElement(stereotype);
        // Nothing is written if either the owner or the stereotype has no copy in the target.
        if (mappedOwner == null || mappedStereotype == null) {
            return;
        }

        // find a stereotype in the copy owner
        EObject appliedStereotype = mappedOwner.getStereotypeApplication(mappedStereotype);
        // An existing application is reused. A new one is applied only when there is at least one
        // mapped property to store, so an unstereotyped end is never given an empty application.
        if (appliedStereotype == null && copyProperties.isEmpty()) {
            return;
        }

        if (appliedStereotype == null) {
            appliedStereotype = mappedOwner.applyStereotype(mappedStereotype);
        }

        // Replaces the value of the feature BlocksPackage.a.lDd with the mapped list. On an
        // already existing application this can overwrite earlier values with an empty list.
        appliedStereotype.eSet(BlocksPackage.a.lDd, copyProperties);
    }

    @Override
    protected PresentationContainer getLabelContainer(LabelPresentation label) {
        PresentationContainer parent = super.getLabelContainer(label);
        // When the base container is a block on an internal block diagram, the container found by
        // PresentationContainerUtil for the label's apa() is used instead. Labels elsewhere keep
        // the base container.
        if (parent instanceof BlockPresentation
            && label.apa() instanceof SysMLInternalBlockDiagram) {
            return PresentationContainerUtil.findContainer(label.apa());
        }
        return parent;
    }

    @Override
    protected Rectangle2D getLabelBounds(LabelPresentation childLabel) {
        PresentationContainer labelChildContainer = childLabel.alc();
        PresentationContainer labelParentContainer = getLabelContainer(childLabel);
        // The two containers are compared by reference. They differ only when getLabelContainer
        // redirected the label, and in that case the bounds are recomputed against the new
        // parent's alm().
        if (labelChildContainer != labelParentContainer) {
            // compute label bounds to fit to the label parent
            return computeLabelBounds(childLabel,
                                      labelParentContainer.alm(),
                                      labelChildContainer.alm());
        }
        return super.getLabelBounds(childLabel);
    }

    /**
     * findSide derives a side string from the child's own container bounds, and adjustPoint uses
     * that side to move the label's kU()/kV() point into the parent bounds.
     */
    private f computeLabelBounds(LabelPresentation childLabel, f parentLabelBound, f childLabelBound) {
        // an original label location
        String side = LabelGeometryUtil.findSide(childLabelBound, childLabel.aqk());
        e locationInParentLabel = LabelGeometryUtil.adjustPoint(
            new e(childLabel.kU(), childLabel.kV()),
            childLabel.aqk(),
            parentLabelBound,
            side);

        // Treats the adjusted point as the label's centre and keeps the label's size. Example:
        // adjusted point (100, 40) with a 20×10 label gives origin (90, 35) and bounds (90, 35,
        // 20, 10).
        e parentLabelPoint = new e(locationInParentLabel.getX() - childLabel.getWidth() / 2.0,
                                                      locationInParentLabel.getY() - childLabel.getHeight() / 2.0);
        return new f(parentLabelPoint.getX(),
                                      parentLabelPoint.getY(),
                                      childLabel.getWidth(),
                                      childLabel.getHeight());
    }

    private EObject createConstraintParameterView(ConstraintParameterPresentation presentation) {
        // Builds the port view in a fixed order: init and element mapping, then container
        // conversion, then bounds. The bounds come from getLabelBounds, so a redirected label is
        // already placed relative to its new container before alignment.
        PortView mdPortView = MDFactory.nGB.cyJ();
        initPortView(mdPortView, presentation, null);
        mdPortView.hd(mapElement(presentation.aoi()));

        // The container is converted through getLabelContainer, so on an internal block diagram
        // the port attaches to the redirected container rather than the block that owns the label.
        EObject presentationParent = convertContainer(getLabelContainer(presentation));

        mdPortView.i(getLabelBounds(presentation));

        // Both interface displays are switched off for every constraint parameter port.
        b.b(mdPortView, "SHOW_PROVIDED_INTERFACES", false);
        b.b(mdPortView, "SHOW_REQUIRED_INTERFACES", false);

        // move port to intersection to calc side and move location
        if (presentationParent instanceof ShapeElement parentShape) {

            // add to the children of the parent shape
            getChildShapes(parentShape).add(mdPortView);

            // align Port to Block
            int side = alignToContainerSide(parentShape, mdPortView);
            // The side index returned by alignment is stored as is, including -1 when no side
            // matched. The port also stays unattached to any shape when the converted parent is
            // not a ShapeElement.
            mdPortView.hl(side);
        }
        // finishLabelView runs last, after the port is added to its parent and aligned.
        finishLabelView(presentation);
        return mdPortView;
    }

    /**
     *
     * @param parentShape A shape for the inner shape
     * @param shape A shape partially overlap the parent shape
     * @return the side value [0, 3], or -1 if no side matches
     */
    private int alignToContainerSide(ShapeElement parentShape, ShapeElement shape) {
        Rectangle2D parentBounds = parentShape.cEx();
        Rectangle2D shapeBounds = shape.cEx();
        // Sides are tested in order top (0), right (1), bottom (2), left (3) with a 1.0 tolerance,
        // and the first match wins, so a corner shape goes to top or right. Example: parent (0, 0,
        // 100, 50) and shape (95, 20, 10, 10) give a top gap of 20, which is too far, then a right
        // gap of 100 − 105 = −5 ≤ 1, so side 1 and x = 100 − 10 = 90.
        int side = -1;
        double x = shapeBounds.getX();
        double y = shapeBounds.getY();
        double prec = 1.0;
        if (parentBounds != null
            && shapeBounds != null) {
            if (shapeBounds.getY() - parentBounds.getY() <= prec) {
                side = 0;
                y = parentBounds.getY();
            } else if (parentBounds.getMaxX() - shapeBounds.getMaxX() <= prec) {
                side = 1;
                x = parentBounds.getMaxX() - shapeBounds.getWidth();
            } else if (parentBounds.getMaxY() - shapeBounds.getMaxY() <= prec) {
                side = 2;
                y = parentBounds.getMaxY() - shapeBounds.getHeight();
            } else if (shapeBounds.getX() - parentBounds.getX() <= prec) {
                side = 3;
                x = parentBounds.getX();
            }
        }
        // The shape is always given new bounds. With no side match, or a null parent rectangle,
        // they equal its current x, y and size.
        shape.i(new Rectangle2D.Double(x,
                                                          y,
                                                          shapeBounds.getWidth(),
                                                          shapeBounds.getHeight()));
        return side;
    }

    @Override
    protected PresentationElement createPresentationElement(JomtPresentation presentationInfo, EObject umlElement) {
        PresentationElement presentation = null;
        // Only properties shown inside a block get compartment entries. Attribute, value-property
        // and port tests run in that order, so a port that PropertyUtil also counts as an
        // attribute lands in the attribute compartment. Any null result falls back to super.
        if (presentationInfo instanceof BlockPresentation && umlElement instanceof Property) {
            // properties of a block become compartment entries
            if (PropertyUtil.isAttribute((Property) umlElement)) {
                presentation = createAttributeView((BlockPresentation) presentationInfo, (Property) umlElement);
            } else if (PropertyUtil.getPropertyKind((Property) umlElement) == PropertyUtil.VALUE_PROPERTY_KIND) {
                presentation = createValueAttributeView((BlockPresentation) presentationInfo, (Property) umlElement);
            } else if (umlElement instanceof Port) {
                presentation = createPortCompartmentView((BlockPresentation) presentationInfo, (Property) umlElement);
            }
        }
        return presentation != null ? presentation : super.createPresentationElement(presentationInfo, umlElement);
    }

    private AttributeView createAttributeView(BlockPresentation presentation, Property part) {
        // The compartment is created once per mapped classifier view, the first time cxz() is
        // null. It is then filled from a.z(presentation), so later calls only search it.
        ClassifierView classifierView = (ClassifierView) mapElement(presentation);
        if (classifierView.cxz() == null) {
            classifierView.c(MDFactory.nGB.cyq());
            for (Property prop : (List<Property>) (List) a.z(presentation)) {
                AttributeView attributeView = MDFactory.nGB.czI();
                attributeView.hd(mapElement(prop));
                classifierView.cxz().cxY().add(attributeView);
            }
        }
        // Entries are matched to part by identity on cxX(). If none is the same object, null is
        // returned and createPresentationElement falls back to the base class.
        return StreamUtil.ofType(classifierView.cxz()
                                        .cxY(), AttributeView.class)
            .filter(attrView -> attrView.cxX() == part)
            .findAny()
            .orElse(null);
    }

    private AttributeView createValueAttributeView(BlockPresentation presentation, Property part) {
        ClassifierView classifierView = (ClassifierView) mapElement(presentation);
        // Same lazy build as createAttributeView, but it uses the cxA()/d compartment and fills it
        // from a.C(presentation).
        if (classifierView.cxA() == null) {
            classifierView.d(MDFactory.nGB.cyq());
            for (Property prop : (List<Property>) (List) a.C(presentation)) {
                AttributeView attributeView = MDFactory.nGB.czI();
                attributeView.hd(mapElement(prop));
                classifierView.cxA().cxY().add(attributeView);
            }
        }
        return StreamUtil.ofType(classifierView.cxA()
                                        .cxY(), AttributeView.class)
            .filter(attrView -> attrView.cxX() == part)
            .findAny()
            .orElse(null);
    }

    private PortCompartmentView createPortCompartmentView(BlockPresentation presentation, Property part) {
        ClassifierView classifierView = (ClassifierView) mapElement(presentation);
        // presentation.aoi() must be a StructuredClassifier, or the cast fails. Only owned
        // attributes whose mapped copy is a Port get an entry, so the compartment can be smaller
        // than the attribute list.
        if (classifierView.cxB() == null) {
            classifierView.e(MDFactory.nGB.cyq());
            for (Property prop : ((StructuredClassifier) presentation.aoi()).getOwnedAttributes()) {
                if (mapElement(prop) instanceof Port) {
                    PortCompartmentView compartmentView = MDFactory.nGB.czM();
                    compartmentView.hd(mapElement(prop));
                    classifierView.cxB().cxY().add(compartmentView);
                }
            }
        }
        return StreamUtil.ofType(classifierView.cxB()
                                        .cxY(), PortCompartmentView.class)
            .filter(attrView -> attrView.cxX() == part)
            .findAny()
            .orElse(null);
    }

    /**
     * These converters only forward to the create or convert methods above, so overriding those
     * methods also changes what these entry points return.
     */
    public Object convertClassDiagram(UMLClassDiagram diagram) {
        return createBlockDiagramElement(diagram);
    }

    public Object convertStructureDiagram(UMLStructureDiagram diagram) {
        return createInternalBlockDiagram(diagram);
    }

    public Object convertPartPresentation(PartPresentation partPresentation) {
        return createPartView(partPresentation);
    }

    @Override
    public Object convertLabelPresentation(LabelPresentation labelPresentation) {
        return createLabelView(labelPresentation);
    }

    public Object convertConnectorPresentation(ConnectorPresentation connectorPresentation) {
        return createConnectorView(connectorPresentation);
    }

    public Object convertClassifierPresentation(ClassifierPresentation classifierPresentation) {
        return convertClassifier(classifierPresentation);
    }
}
