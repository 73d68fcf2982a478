/*
 * Imports a UML model resource into a SysML target model. checkResource first requires the SysML
 * profile: either a package already has it applied, or it is applied on the spot when SysML
 * metamodel objects sit among the roots after the first root package; otherwise every diagnostic
 * is replaced by a single error. The copier from createCopier asks SysMLElementFilter about each
 * element, and that filter's case methods route each UML type to a filter method that keeps,
 * rejects or ignores it. The copier also remaps some element kinds. SysMLStereotypeApplier, from
 * createStereotypeApplier, applies flow stereotypes and creates missing associations for
 * class-typed properties.
 */
package app.sysml.convert;

import com.google.common.collect.Iterables;

import java.util.Iterator;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.astah.project.Facet;
import net.astah.project.Project;
import net.astah.project.j;
import net.astah.sysml15.sysml.SysMLPackage;

import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.osgi.util.NLS;
import org.eclipse.uml2.common.util.UML2Util;
import org.eclipse.uml2.uml.Artifact;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.AssociationClass;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.CollaborationUse;
import org.eclipse.uml2.uml.CommunicationPath;
import org.eclipse.uml2.uml.Component;
import org.eclipse.uml2.uml.ComponentRealization;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Dependency;
import org.eclipse.uml2.uml.Deployment;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.ElementImport;
import org.eclipse.uml2.uml.ExceptionHandler;
import org.eclipse.uml2.uml.ExpansionNode;
import org.eclipse.uml2.uml.ExpansionRegion;
import org.eclipse.uml2.uml.InformationFlow;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.Manifestation;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Namespace;
import org.eclipse.uml2.uml.Node;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.PackageImport;
import org.eclipse.uml2.uml.Port;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.ProfileApplication;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.ProtocolStateMachine;
import org.eclipse.uml2.uml.ProtocolTransition;
import org.eclipse.uml2.uml.QualifierValue;
import org.eclipse.uml2.uml.ReadLinkObjectEndQualifierAction;
import org.eclipse.uml2.uml.RedefinableTemplateSignature;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.StringExpression;
import org.eclipse.uml2.uml.TemplateBinding;
import org.eclipse.uml2.uml.TemplateParameter;
import org.eclipse.uml2.uml.TemplateParameterSubstitution;
import org.eclipse.uml2.uml.TemplateSignature;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.Usage;
import org.eclipse.uml2.uml.profile.standard.StandardPackage;

public class SysMLImporter extends UmlImporterBase {
	/**
	 * Source string used for every diagnostic this importer adds.
	 */
	protected static final String INTERCHANGE_NAMESPACE = "net.astah.sysml15.sysml.interchange"; //$NON-NLS-1$

	/**
	 * INFO_CODE goes with the ERROR diagnostic for a model without the SysML profile, and
	 * WARNING_CODE with the INFO diagnostic saying the profile was applied automatically.
	 */
	public static final int INFO_CODE = 1;
	public static final int WARNING_CODE = 2;

	public SysMLImporter() {

		// Registering the profile URIs in the constructor means every instance, including those
		// the factories create, knows the SysML profile.
		registerProfile(SysmlStereotypes.sysmlProfileUri, SysmlStereotypes.profileElementUri);
	}

	/**
	 * Builds the same importer as SysMLImporterFactory, but also puts the MDZIP option as true.
	 */
	public static class SysMLZipImporterFactory implements ImporterFactoryProvider2.ImporterFactory {
		public ImporterFactoryProvider2 create() {
			ImporterBase result = new SysMLImporter();

			result.getOptions().put("MDZIP", true); //$NON-NLS-1$
			// Maps that content type to SysmlMetaDataFactory in this importer's own resource set,
			// so resources of that type are read through it.
			result.getResourceSet().getResourceFactoryRegistry().getContentTypeToFactoryMap().put("net.astah.uml2.uml.interchange.md", new SysmlMetaDataFactory()); //$NON-NLS-1$

			return result;
		}
	}

	public static class SysMLImporterFactory implements ImporterFactoryProvider2.ImporterFactory {
		public ImporterFactoryProvider2 create() {
			ImporterBase result = new SysMLImporter();

			result.getResourceSet().getResourceFactoryRegistry().getContentTypeToFactoryMap().put("net.astah.uml2.uml.interchange.md", new SysmlMetaDataFactory()); //$NON-NLS-1$

			return result;
		}
	}

	@Override
	protected boolean checkResource(Resource resource) {
		// A resource without the SysML profile is refused before the base checks run.
		// getDiagnostics must return a BasicDiagnostic or the cast fails.
		if (!hasSysMLProfile(resource)) {
			BasicDiagnostic diagnostic = (BasicDiagnostic) getDiagnostics();
			// Existing children are cleared so that this error is the only diagnostic reported for
			// the refused resource.
			diagnostic.getChildren().clear();

			diagnostic.add(new BasicDiagnostic(Diagnostic.ERROR, INTERCHANGE_NAMESPACE, INFO_CODE, SysMLImporterMessages.MDSysMLImporter_nonSysMLModel, new Object[]{ resource }));

			return false;
		}

		return super.checkResource(resource);
	}

	/**
	 * Works in two passes: first it looks for an applied SysML profile on any package, then it
	 * falls back to applying the profile when SysML objects are found among the roots.
	 */
	protected boolean hasSysMLProfile(Resource resource) {
		// Passing false to getAllContents leaves proxies unresolved. Pruning every non-package
		// object skips its subtree, so only packages reachable through packages are inspected.
		for (TreeIterator<EObject> iter = EcoreUtil.getAllContents(resource, false); iter.hasNext();) {
			EObject element = iter.next();
			if (element instanceof org.eclipse.uml2.uml.Package) {
				org.eclipse.uml2.uml.Package pkg = (org.eclipse.uml2.uml.Package) element;
				for (Profile nextProfile : pkg.getAppliedProfiles()) {
					if (SysMLProfiles.isSysMLProfile(nextProfile)) {
						return true;
					}
				}
			} else {
				iter.prune();
			}
		}

		org.eclipse.uml2.uml.Package firstPackage = null;
		// The first root that is a UML package is remembered, and any root met before it is
		// skipped. For roots [Package P, SysML object], the profile is applied to P and the result
		// is true. For [SysML object, Package P], the SysML object is passed over and the result
		// is false.
		for (Iterator<EObject> iter = resource.getContents().iterator(); iter.hasNext();) {
			EObject root = iter.next();
			if (firstPackage == null) {
				if (root instanceof org.eclipse.uml2.uml.Package) {
					firstPackage = (org.eclipse.uml2.uml.Package) root;
				}
			} else if (EcoreUtil.isAncestor(SysMLPackage.eINSTANCE, root.eClass())) {
				// Applying the profile changes the model being checked. The INFO diagnostic that
				// follows names the package it was applied to.
				firstPackage.applyProfile(SysMLProfiles.loadProfile(UML2Util.getResourceSet(firstPackage)));
				((DiagnosticChain) getDiagnostics()).add(new BasicDiagnostic(Diagnostic.INFO, INTERCHANGE_NAMESPACE, WARNING_CODE, NLS.bind(SysMLImporterMessages.MDSysMLImporter_nonSysMLApplied, elementLabels.getObjectLabel(firstPackage)), new Object[]{ firstPackage }));
				return true;
			}
		}

		return false;
	}

	protected EcoreUtil.Copier createCopier() {
		return new SysMLCopier();
	}

	protected DiagramViewConverter createLoader() {
		// The loader shares the source, the conversion context and the diagnostics, which must be
		// a BasicDiagnostic.
		return new SysMLDiagramConverter(getSource(), conversionContext, (BasicDiagnostic) getDiagnostics());
	}

	protected Facet findSysMLFacet(ResourceSet resourceSet) {
		// Returns the facet under that key from the project found for the resource set, or null
		// when no project is found.
		Project project = j.z(resourceSet);
		if (project != null) {
			return project.mS("net.astah.sysml"); //$NON-NLS-1$
		}

		return null;
	}

	protected BiConsumer<EObject, EObject> createStereotypeApplier() {
		return new SysMLStereotypeApplier();
	}

	/**
	 * Post-processor that reacts to information flows and properties. The case methods at its end
	 * route the switch to the process methods.
	 */
	protected class SysMLStereotypeApplier extends UmlPostProcessorBase {
		protected SysMLStereotypeApplier() {
		}

		@Override
		public Void processInformationFlow(InformationFlow flow) {
			Stereotype stereotype = FlowStereotypes.forFlow(flow);
			// The check keeps the method idempotent: processing the same flow again adds no second
			// application.
			if (!flow.isStereotypeApplied(stereotype)) {
				flow.applyStereotype(stereotype);
			}

			return super.processInformationFlow(flow);
		}

		@Override
		public Void processProperty(Property property) {
			if (needsAssociation(property)) {
				// needsAssociation has already proved that the owner is a Class, so this cast
				// holds.
				org.eclipse.uml2.uml.Class owner = (org.eclipse.uml2.uml.Class) property.getOwner();

				Association association = UMLFactory.eINSTANCE.createAssociation();
				// The association is added to the owner's nearest package first, so it has a
				// container before the property is linked to it.
				owner.getNearestPackage().getPackagedElements().add(association);

				property.setAssociation(association);
				// Adds a second, unnamed end owned by the association and typed by the owning
				// class, so the association joins the property and this new end.
				association.createOwnedEnd("", owner); //$NON-NLS-1$
			}

			// The base processing runs after the association exists, so it sees the property as
			// associated.
			return super.processProperty(property);
		}

		// Decides by the owner's block kind whether a class-typed property without an association needs one
		private boolean needsAssociation(Property property) {
			// A property that already has an association is left unchanged.
			if (property.getAssociation() != null) {
				return false;
			}

			// Both the owner and the type must be classes, so properties typed by data types or
			// owned by other classifiers never get an association.
			if (!((property.getOwner() instanceof org.eclipse.uml2.uml.Class) && (property.getType() instanceof org.eclipse.uml2.uml.Class))) {
				return false;
			}

			org.eclipse.uml2.uml.Class owner = (org.eclipse.uml2.uml.Class) property.getOwner();
			org.eclipse.uml2.uml.Class type = (org.eclipse.uml2.uml.Class) property.getType();

			// The owner's block kind selects the rule. Block owner with a block-typed property:
			// yes. Value block: only when the block type is not a special class. Constraint block:
			// only when the type is a special class. Any other owner: no.
			if (BlockKind.BLOCK.isKind(owner)) {
				return ClassifierUtil.isBlockClass(type);
			} else if (BlockKind.VALUE_BLOCK.isKind(owner)) {
				return ClassifierUtil.isBlockClass(type) && (!ClassUtil.isSpecialClass(type));
			} else if (BlockKind.CONSTRAINT_BLOCK.isKind(owner)) {
				return ClassUtil.isSpecialClass(type);
			}

			return false;
		}

		@Override
		protected boolean treatAsParameter(Property property) {
			// Ports owned by a constraint block
			if ((property instanceof Port) && (property.getOwner() instanceof Classifier) && BlockKind.CONSTRAINT_BLOCK.isKind((Classifier) property.getOwner())) {
				// Such ports count as parameters without asking the base rule.
				return true;
			}

			return super.treatAsParameter(property);
		}

		/**
		 * These two case methods send the switch to the process methods above.
		 */
		public Object caseInformationFlow(InformationFlow target) {
			return processInformationFlow(target);
		}

		public Object caseProperty(Property target) {
			return processProperty(target);
		}
	}

	/**
	 * Copier that adds the SysML profile reference, remaps some element kinds and limits which
	 * classifiers an instance specification may keep.
	 */
	protected class SysMLCopier extends UmlCopierBase {
		private static final long serialVersionUID = 1L;

		public SysMLCopier() {
		}

		@Override
		public void copyReferences() {
			// Reference the SysML profile
			addProfileReference(SysMLImporter.this.targetModel, URI.createURI("pathmap://SysML15_PROFILES/SysML.profile.uml"), true);

			// The profile reference is added before the base class copies references.
			super.copyReferences();
		}

		protected Predicate<? super EObject> createFilter() {
			// Each call creates a new filter. The filter is an inner class, so it can reach the
			// importer's state.
			return new SysMLElementFilter();
		}

		@Override
		protected EClass getTarget(EObject object) {
			// Matches the exact Port class. A port owned by a special class is copied as a plain
			// Property instead.
			if (object.eClass() == UMLPackage.Literals.PORT) {
				if (ClassUtil.isSpecialClass(((Port) object).getClass_())) {
					return UMLPackage.Literals.PROPERTY;
				}
			} else if (object instanceof Behavior) {
				Behavior behavior = (Behavior) object;
				// An interchange behavior for which the helper returns an empty collection is
				// copied as an OpaqueBehavior. Every other object keeps the base mapping.
				if (UMLInterchange.isInterchangeElement(behavior) && net.astah.uml2.uml.interchange.md.model.a.bx(behavior).isEmpty()) {
					return UMLPackage.Literals.OPAQUE_BEHAVIOR;
				}
			}

			return super.getTarget(object);
		}

		@Override
		protected boolean acceptsClassifier(InstanceSpecification source, Classifier classifier) {
			// A class classifier must be a block and not a special class. A data type must be a
			// value type. Any other classifier kind, and any class or data type that passes these
			// tests, goes on to the base check.
			if (classifier instanceof org.eclipse.uml2.uml.Class) {
				if (!ClassifierUtil.isBlockClass((org.eclipse.uml2.uml.Class) classifier)) {
					return false;
				} else if (ClassUtil.isSpecialClass((org.eclipse.uml2.uml.Class) classifier)) {
					return false;
				}
			} else if (classifier instanceof DataType) {
				if (!ClassifierUtil.isValueType((DataType) classifier)) {
					return false;
				}
			}

			return super.acceptsClassifier(source, classifier);
		}
	}

	/**
	 * Each filter method returns TRUE to keep an element, returns reject or ignore (two different
	 * outcomes), or defers to the base case method. The case methods at the end route the switch
	 * to these filters.
	 */
	protected class SysMLElementFilter extends UmlElementFilterBase {
		protected SysMLElementFilter() {
		}

		public Boolean filterArtifact(Artifact element) {
			// Like the other filters that only call reject, artifacts are refused outright.
			// Template, qualifier-value and exception-handler elements get ignore instead.
			return reject(element);
		}

		public Boolean filterAssociationClass(AssociationClass element) {
			return reject(element);
		}

		@Override
		public Boolean filterBehavior(Behavior element) {
			// Interchange behaviors are kept without consulting the base filter.
			if (UMLInterchange.isInterchangeElement(element)) {
				return Boolean.TRUE;
			}

			return super.filterBehavior(element);
		}

		public Boolean filterClass(org.eclipse.uml2.uml.Class element) {
			// A class is kept only as a block or a model class. Any other class is rejected, and
			// the base case is never asked.
			if (ClassifierUtil.isBlockClass(element) || UMLInterchange.isModelClass(element)) {
				return Boolean.TRUE;
			}

			return reject(element);
		}

		public Boolean filterCollaborationUse(CollaborationUse element) {
			return reject(element);
		}

		public Boolean filterCommunicationPath(CommunicationPath element) {
			return reject(element);
		}

		public Boolean filterComponent(Component element) {
			return reject(element);
		}

		public Boolean filterComponentRealization(ComponentRealization element) {
			return reject(element);
		}

		public Boolean filterDataType(DataType element) {
			// Data types that are not value types are rejected.
			if (!ClassifierUtil.isValueType(element)) {
				return reject(element);
			}

			// This calls super.caseDataType rather than caseDataType, because this class overrides
			// caseDataType to call filterDataType and the plain call would recurse without end.
			// The same reason holds for every super.caseX call in this filter.
			return (Boolean) super.caseDataType(element);
		}

		@Override
		public Boolean filterConnectorEnd(ConnectorEnd element) {
			// Ends on constraint properties without a part-with-port are ignored
			if (element.getRole() instanceof Property) {
				if (SysMLStereotype.CONSTRAINT_PROPERTY.appliesTo((Property) element.getRole()) && (element.getPartWithPort() == null)) {
					return ignore(element);
				}
			}

			return super.filterConnectorEnd(element);
		}

		public Boolean filterDependency(Dependency element) {
			if (matchesDependency(element)) {
				return (Boolean) super.caseDependency(element);
			}

			return reject(element);
		}

		private boolean matchesDependency(Dependency element) {
			// Only the first client and the first supplier are compared. Either one is null when
			// its list is empty.
			NamedElement client = Iterables.getFirst(element.getClients(), null);
			NamedElement supplier = Iterables.getFirst(element.getSuppliers(), null);

			// The kinds are tested in this order, so a dependency that fits several kinds is
			// judged by the first match. A dependency of no recognised kind is accepted.
			if (UMLInterchange.isRealizationDependency(element)) {
				return UMLInterchange.matchesRealization(client, supplier);
			} else if (UMLInterchange.isUsageDependency(element)) {
				return UMLInterchange.matchesUsage(client, supplier);
			} else if (UMLInterchange.isAbstractionDependency(element)) {
				return UMLInterchange.matchesAbstraction(client, supplier);
			} else if (UMLInterchange.isSubstitutionDependency(element)) {
				return UMLInterchange.matchesSubstitution(client, supplier);
			} else if (UMLInterchange.isInterchangeElement(element) || UMLInterchange.isSpecializedDependency(element)) {
				return UMLInterchange.matchesTrace(client, supplier);
			} else {
				return true;
			}
		}

		public Boolean filterDeployment(Deployment element) {
			return reject(element);
		}

		public Boolean filterExceptionHandler(ExceptionHandler element) {
			// Exception handlers are ignored, not rejected.
			return ignore(element);
		}

		public Boolean filterExpansionNode(ExpansionNode element) {
			return reject(element);
		}

		public Boolean filterExpansionRegion(ExpansionRegion element) {
			return reject(element);
		}

		public Boolean filterInformationFlow(InformationFlow element) {
			// Only flows realized by connectors are kept
			if (!element.getRealizingConnectors().isEmpty()) {
				return (Boolean) super.caseInformationFlow(element);
			}

			return reject(element);
		}

		public Boolean filterManifestation(Manifestation element) {
			return reject(element);
		}

		public Boolean filterNode(Node element) {
			return reject(element);
		}

		@Override
		public Boolean filterOpaqueBehavior(OpaqueBehavior element) {
			// An interchange opaque behavior gets null here, while filterBehavior returns TRUE for
			// interchange elements.
			if (UMLInterchange.isInterchangeElement(element)) {
				return null;
			}

			return super.filterOpaqueBehavior(element);
		}

		public Boolean filterPackage(org.eclipse.uml2.uml.Package element) {
			// Comparing eClass exactly limits this to plain packages, so a Model or Profile named
			// "Unit Imports" is not affected.
			if ((element.eClass() == UMLPackage.Literals.PACKAGE) && "Unit Imports".equals(element.getName())) { //$NON-NLS-1$
				// Ignore empty unit imports
				org.eclipse.uml2.uml.Package parent = element.getNestingPackage();
				// Applies only to a package directly under a top-level package. For example, Root
				// > Unit Imports holding only package imports is rejected, while Root > A > Unit
				// Imports skips this check.
				if ((parent != null) && (parent.getNestingPackage() == null)) {
					if (!hasNonImportContent(element)) {
						return reject(element);
					}
				}
			}

			return (Boolean) super.casePackage(element);
		}

		public Boolean filterProfileApplication(ProfileApplication element) {
			Profile profile = element.getAppliedProfile();
			// Applications whose profile is unresolved (null) or is a unit profile are ignored.
			// All others go to the base case.
			if (profile != null && !ProfileUtil.isUnitProfile(profile)) {
				return (Boolean) super.caseProfileApplication(element);
			}

			return ignore(element);
		}

		public Boolean filterPort(Port element) {
			// Inside a constraint block, only ports that are constraint parameters survive.
			if ((element.getOwner() instanceof org.eclipse.uml2.uml.Class) && (BlockKind.kindOf((org.eclipse.uml2.uml.Class) element.getOwner()) == BlockKind.CONSTRAINT_BLOCK) && !SysmlStereotypes.isConstraintParameter(element)) {
				return reject(element);
			}

			return (Boolean) super.casePort(element);
		}

		@Override
		public Boolean filterProperty(Property element) {
			// Ends of an Extension association bypass matchesProperty. isInstance returns false
			// for a null association, so unassociated properties are still checked.
			if (UMLPackage.Literals.EXTENSION.isInstance(element.getAssociation())) {
				return super.filterProperty(element);
			} else if (!matchesProperty(element)) {
				return reject(element);
			}

			return super.filterProperty(element);
		}

		private boolean matchesProperty(Property element) {
			// Associated properties always match, and so do properties whose owner is not a class.
			// Otherwise the first stereotype test that applies decides, using the owner's block
			// kind and the type. A property with none of these stereotypes matches.
			if (element.getAssociation() != null) {
				return true;
			}

			BlockKind ownerKind;
			Type type;
			if (!(element.getOwner() instanceof org.eclipse.uml2.uml.Class)) {
				return true;
			} else {
				ownerKind = BlockKind.kindOf((org.eclipse.uml2.uml.Class) element.getOwner());
				type = element.getType();
			}

			// isUnmapped is tested first, so an unmapped property is judged only by this rule. For
			// example, a part property in a value block fails the BLOCK test and is rejected,
			// while an untyped constraint parameter in a constraint block passes.
			if (SysMLStereotype.isUnmapped(element)) {
				return (ownerKind == BlockKind.BLOCK || ownerKind == BlockKind.VALUE_BLOCK) && ((type == null) || ((type instanceof DataType) && ClassifierUtil.isValueType((DataType) type)));
			} else if (SysmlStereotypes.isPartProperty(element)) {
				return (ownerKind == BlockKind.BLOCK) && (type instanceof org.eclipse.uml2.uml.Class) && ClassifierUtil.isBlockClass((org.eclipse.uml2.uml.Class) type) && (!ClassUtil.isSpecialClass((org.eclipse.uml2.uml.Class) type));
			} else if (SysmlStereotypes.isReferenceProperty(element)) {
				return (ownerKind == BlockKind.BLOCK || ownerKind == BlockKind.VALUE_BLOCK) && (type instanceof org.eclipse.uml2.uml.Class) && ClassifierUtil.isBlockClass((org.eclipse.uml2.uml.Class) type) && (!ClassUtil.isSpecialClass((org.eclipse.uml2.uml.Class) type));
			} else if (SysmlStereotypes.isValueProperty(element)) {
				return (ownerKind == BlockKind.BLOCK) && ((type == null) || ((type instanceof DataType) && ClassifierUtil.isValueType((DataType) type)));
			} else if (SysmlStereotypes.isConstraintProperty(element)) {
				return (ownerKind == BlockKind.BLOCK || ownerKind == BlockKind.CONSTRAINT_BLOCK) && (type instanceof org.eclipse.uml2.uml.Class) && ClassUtil.isSpecialClass((org.eclipse.uml2.uml.Class) type);
			} else if (SysmlStereotypes.isConstraintParameter(element)) {
				return (ownerKind == BlockKind.CONSTRAINT_BLOCK) && ((type == null) || ((type instanceof DataType) && ClassifierUtil.isValueType((DataType) type)));
			}

			return true;
		}

		public Boolean filterProtocolStateMachine(ProtocolStateMachine element) {
			return reject(element);
		}

		public Boolean filterProtocolTransition(ProtocolTransition element) {
			return reject(element);
		}

		public Boolean filterQualifierValue(QualifierValue element) {
			return ignore(element);
		}

		public Boolean filterReadLinkObjectEndQualifierAction(ReadLinkObjectEndQualifierAction element) {
			return reject(element);
		}

		public Boolean filterRedefinableTemplateSignature(RedefinableTemplateSignature element) {
			return reject(element);
		}

		public Boolean filterStringExpression(StringExpression element) {
			return reject(element);
		}

		@Override
		public Boolean filterStereotypeApplication(EObject element, Stereotype appliedStereotype) {
			// Stereotype applications whose class comes from the UML standard profile package are
			// ignored.
			if (EcoreUtil.isAncestor(StandardPackage.eINSTANCE, element.eClass())) {
				return ignore(element);
			}

			return super.filterStereotypeApplication(element, appliedStereotype);
		}

		public Boolean filterTemplateBinding(TemplateBinding element) {
			return ignore(element);
		}

		public Boolean filterTemplateParameter(TemplateParameter element) {
			return ignore(element);
		}

		public Boolean filterTemplateParameterSubstitution(TemplateParameterSubstitution element) {
			return ignore(element);
		}

		public Boolean filterTemplateSignature(TemplateSignature element) {
			return ignore(element);
		}

		public Boolean filterUsage(Usage element) {
			// allMatch is true for an empty stream, so an empty client or supplier list never
			// causes rejection on its own.
			if (element.getClients().stream().allMatch(Classifier.class::isInstance) && element.getSuppliers().stream().allMatch(Interface.class::isInstance)) {
				return (Boolean) super.caseUsage(element);
			}

			return reject(element);
		}

		private boolean hasNonImportContent(Namespace element) {
			// Returns true at the first element that is not a package import, an element import or
			// a namespace. Namespaces are descended into, so a nested package holding a class
			// counts as content. Objects that are not UML elements are pruned along with their
			// subtrees.
			for (TreeIterator<EObject> iter = element.eAllContents(); iter.hasNext();) {
				EObject next = iter.next();
				if (next instanceof Element) {
					if ((next instanceof PackageImport) || (next instanceof ElementImport) || (next instanceof Namespace)) {
						// Keep looking
					} else {
						return true;
					}
				} else {
					iter.prune();
				}
			}

			return false;
		}

		public Object caseAssociationClass(AssociationClass target) {
			// From here on, each case method routes the switch to its filter. The ones marked
			// @Override replace base case methods, which is why the filters call super.caseX
			// directly.
			return filterAssociationClass(target);
		}

		public Object caseProtocolTransition(ProtocolTransition target) {
			return filterProtocolTransition(target);
		}

		public Object caseCommunicationPath(CommunicationPath target) {
			return filterCommunicationPath(target);
		}

		public Object caseNode(Node target) {
			return filterNode(target);
		}

		public Object caseComponent(Component target) {
			return filterComponent(target);
		}

		public Object caseComponentRealization(ComponentRealization target) {
			return filterComponentRealization(target);
		}

		public Object caseExpansionRegion(ExpansionRegion target) {
			return filterExpansionRegion(target);
		}

		public Object caseExpansionNode(ExpansionNode target) {
			return filterExpansionNode(target);
		}

		public Object caseReadLinkObjectEndQualifierAction(ReadLinkObjectEndQualifierAction target) {
			return filterReadLinkObjectEndQualifierAction(target);
		}

		@Override
		public Object caseInformationFlow(InformationFlow target) {
			return filterInformationFlow(target);
		}

		public Object caseQualifierValue(QualifierValue target) {
			return filterQualifierValue(target);
		}

		public Object caseExceptionHandler(ExceptionHandler target) {
			return filterExceptionHandler(target);
		}

		@Override
		public Object caseUsage(Usage target) {
			return filterUsage(target);
		}

		public Object caseOpaqueBehavior(OpaqueBehavior target) {
			return filterOpaqueBehavior(target);
		}

		public Object caseStringExpression(StringExpression target) {
			return filterStringExpression(target);
		}

		public Object caseRedefinableTemplateSignature(RedefinableTemplateSignature target) {
			return filterRedefinableTemplateSignature(target);
		}

		public Object caseCollaborationUse(CollaborationUse target) {
			return filterCollaborationUse(target);
		}

		@Override
		public Object casePort(Port target) {
			return filterPort(target);
		}

		public Object caseProtocolStateMachine(ProtocolStateMachine target) {
			return filterProtocolStateMachine(target);
		}

		@Override
		public Object caseDataType(DataType target) {
			return filterDataType(target);
		}

		public Object caseBehavior(Behavior target) {
			return filterBehavior(target);
		}

		public Object caseManifestation(Manifestation target) {
			return filterManifestation(target);
		}

		public Object caseArtifact(Artifact target) {
			return filterArtifact(target);
		}

		public Object caseDeployment(Deployment target) {
			return filterDeployment(target);
		}

		public Object caseProperty(Property target) {
			return filterProperty(target);
		}

		public Object caseConnectorEnd(ConnectorEnd target) {
			return filterConnectorEnd(target);
		}

		public Object caseClass(org.eclipse.uml2.uml.Class target) {
			return filterClass(target);
		}

		@Override
		public Object caseProfileApplication(ProfileApplication target) {
			return filterProfileApplication(target);
		}

		@Override
		public Object casePackage(org.eclipse.uml2.uml.Package target) {
			return filterPackage(target);
		}

		public Object caseTemplateParameterSubstitution(TemplateParameterSubstitution target) {
			return filterTemplateParameterSubstitution(target);
		}

		public Object caseTemplateBinding(TemplateBinding target) {
			return filterTemplateBinding(target);
		}

		public Object caseTemplateSignature(TemplateSignature target) {
			return filterTemplateSignature(target);
		}

		public Object caseTemplateParameter(TemplateParameter target) {
			return filterTemplateParameter(target);
		}

		@Override
		public Object caseDependency(Dependency target) {
			return filterDependency(target);
		}
	}
}
