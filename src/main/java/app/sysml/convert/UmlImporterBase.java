package app.sysml.convert;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.astah.jmodel.UMLDiagram;
import net.astah.project.Project;
import net.astah.uml2.uml.interchange.md.model.Diagram;

import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.osgi.util.NLS;
import org.eclipse.uml2.common.util.UML2Util;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.InformationFlow;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.ProfileApplication;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.VisibilityKind;
import org.eclipse.uml2.uml.util.UMLSwitch;
import org.eclipse.uml2.uml.util.UMLUtil;

/**
 * Imports an MD file into a host project: load, check, filtered copy into a new model,
 * post-processing of the copies, then conversion of the MD diagrams.
 */
public abstract class UmlImporterBase extends ImporterBase {
	/**
	 * The content type picks the MD loader whatever the file extension is.
	 */
	public static final String MD_CONTENT_TYPE = "net.astah.uml2.uml.interchange.md"; //$NON-NLS-1$

	/** Option: the file is a zipped MD model (one entry). */
	public static final String MDZIP = "MDZIP"; //$NON-NLS-1$

	/**
	 * Labels for diagnostics. The test helper cuts each message at " is ", so the label must come
	 * before that text.
	 */
	protected final EValidator.SubstitutionLabelProvider elementLabels = new EValidator.SubstitutionLabelProvider() {
		@Override
		public String getObjectLabel(EObject object) {
			// Unnamed elements are labelled by their nearest named container
			for (EObject named = object; named != null; named = named.eContainer()) {
				// An element with an unnamed container has no qualified name. An unnamed property
				// in M::C is labelled "Property in M::C", and a named one "Property M::C::p".
				if (named instanceof NamedElement && ((NamedElement) named).getQualifiedName() != null) {
					return object.eClass().getName() + (named == object ? " " : " in ") + ((NamedElement) named).getQualifiedName(); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			// No named container at all: the EMF URI identifies the object.
			return object.eClass().getName() + ' ' + EcoreUtil.getURI(object);
		}

		@Override
		public String getFeatureLabel(EStructuralFeature feature) {
			return feature.getName();
		}

		@Override
		public String getValueLabel(EDataType dataType, Object value) {
			return EcoreUtil.convertToString(dataType, value);
		}
	};

	/** The loaded MD file. */
	protected XMLResource conversionContext;

	/** The model the import creates in the host project. */
	protected Model targetModel;

	private org.eclipse.uml2.uml.Package sourceModel;

	private EcoreUtil.Copier copier;

	// URIs of the profiles only the source knows; their applications are not copied.
	private final Set<String> sourceProfiles = new HashSet<>();

	/**
	 * Makes the applications of a source-only profile readable: its namespace resolves to the
	 * definition of the profile at profileElementUri.
	 */
	protected void registerProfile(String profileUri, URI profileElementUri) {
		// A later call for the same URI replaces the registered descriptor.
		sourceProfiles.add(profileUri);
		getResourceSet().getPackageRegistry().put(profileUri, new EPackage.Descriptor() {
			@Override
			public EPackage getEPackage() {
				// Resolved only on first demand; that is when the profile definition is loaded.
				return ((Profile) getResourceSet().getEObject(profileElementUri, true)).getDefinition();
			}

			@Override
			public EFactory getEFactory() {
				return getEPackage().getEFactoryInstance();
			}
		});
	}

	protected boolean isSourceProfile(Profile profile) {
		// A null profile is never a source profile.
		return profile != null && sourceProfiles.contains(profile.getURI());
	}

	/**
	 * False stops the import; the reason is then in the diagnostics.
	 */
	protected boolean checkResource(Resource resource) {
		return true;
	}

	/**
	 * The copier of the last import: source element to copy.
	 */
	protected EcoreUtil.Copier getSource() {
		return copier;
	}

	@Override
	protected EcoreUtil.Copier createCopier() {
		return new UmlCopierBase();
	}

	protected DiagramViewConverter createLoader() {
		return null;
	}

	protected BiConsumer<EObject, EObject> createStereotypeApplier() {
		return null;
	}

	@Override
	public Diagnostic run(Project project, URI file) {
		Resource resource = getResourceSet().createResource(file, MD_CONTENT_TYPE);
		conversionContext = (XMLResource) resource;
		// This is a copy, so adding the zip flag leaves the shared options unchanged.
		Map<Object, Object> options = new HashMap<>(getOptions());
		// Only Boolean.TRUE switches on zip reading.
		if (Boolean.TRUE.equals(options.get(MDZIP))) {
			options.put(Resource.OPTION_ZIP, Boolean.TRUE);
		}
		try {
			resource.load(options);
		} catch (IOException e) {
			// The file URI is the diagnostic data, and nothing has been added to the project yet.
			addDiagnostic(Diagnostic.ERROR, e.getLocalizedMessage(), file);
			return getDiagnostics();
		}
		// This check runs before the target model exists, so a refused file leaves the project's
		// model resource empty.
		if (!checkResource(resource)) {
			return getDiagnostics();
		}
		// The first Package among the roots, Model included. With none, the import ends with only
		// the diagnostics gathered so far.
		sourceModel = (org.eclipse.uml2.uml.Package) EcoreUtil.getObjectByType(resource.getContents(), UMLPackage.Literals.PACKAGE);
		if (sourceModel == null) {
			return getDiagnostics();
		}

		Resource target = project.getModelResource();
		targetModel = UMLFactory.eINSTANCE.createModel();
		targetModel.setName(sourceModel.getName());
		// The model is attached before copying for two reasons: createCopy maps the source root
		// onto it, and get() resolves foreign objects through its resource set.
		target.getContents().add(targetModel);
		copier = createCopier();
		copier.copy(sourceModel);
		// Stereotype applications go with their base element. Roots whose base element was not
		// copied, and roots with none, are skipped.
		for (EObject root : resource.getContents()) {
			// Stereotype applications go with their base element
			if (!(root instanceof Element) && copier.containsKey(UMLUtil.getBaseElement(root))) {
				EObject copy = copier.copy(root);
				// Null when the filter drops the application.
				if (copy != null) {
					target.getContents().add(copy);
				}
			}
		}
		// This must follow every containment copy, or references to copies made in the loop above
		// would be dropped.
		copier.copyReferences();

		BiConsumer<EObject, EObject> applier = createStereotypeApplier();
		if (applier != null) {
			// A snapshot, so the applier can change the copier while the loop runs.
			for (Map.Entry<EObject, EObject> entry : new ArrayList<>(copier.entrySet())) {
				applier.accept(entry.getKey(), entry.getValue());
			}
		}
		DiagramViewConverter loader = createLoader();
		if (loader != null) {
			for (EObject root : resource.getContents()) {
				// Only Diagram roots are converted. A diagram the loader cannot convert (null) is
				// skipped.
				UMLDiagram diagram = root instanceof Diagram ? loader.convertDiagram((Diagram) root) : null;
				if (diagram != null) {
					project.getDiagrams().add(diagram);
				}
			}
		}
		return getDiagnostics();
	}

	/**
	 * Assumes getDiagnostics is a BasicDiagnostic. The code is always 0.
	 */
	protected void addDiagnostic(int severity, String message, Object data) {
		((BasicDiagnostic) getDiagnostics()).add(new BasicDiagnostic(severity, DIAGNOSTIC_SOURCE, 0, message, new Object[]{ data }));
	}

	/**
	 * Copies what the filter keeps. References to source objects that were not copied are dropped;
	 * references into other resources (profiles, libraries) are kept, resolved in the target's
	 * resource set.
	 */
	public class UmlCopierBase extends EcoreUtil.Copier {
		private static final long serialVersionUID = 1L;

		private Predicate<? super EObject> filter;

		private final List<Runnable> profileReferences = new ArrayList<>();

		/**
		 * True only while copyReferences runs; it switches on the cross-resource lookup in get().
		 */
		private boolean referencing;

		public UmlCopierBase() {
			// Proxies are resolved. Original references are not kept, so a reference to an
			// uncopied object in the same file is dropped.
			super(true, false);
		}

		protected Predicate<? super EObject> createFilter() {
			return new UmlElementFilterBase();
		}

		@Override
		public EObject copy(EObject eObject) {
			// Created on first use rather than in the constructor, so an overriding createFilter
			// sees a fully built subclass.
			if (filter == null) {
				filter = createFilter();
			}
			// A null or filtered object gets no map entry, so references to it are dropped later.
			return eObject != null && filter.test(eObject) ? super.copy(eObject) : null;
		}

		@Override
		protected EObject createCopy(EObject eObject) {
			// The source root maps onto the attached target model, so its contents land in the
			// project model.
			return eObject == sourceModel ? targetModel : super.createCopy(eObject);
		}

		// A copy whose class was retargeted lacks some features of its source.
		@Override
		protected EStructuralFeature.Setting getTarget(EStructuralFeature feature, EObject eObject, EObject copyEObject) {
			// Null makes the copier skip a feature that the copy's class does not have.
			return copyEObject.eClass().getEAllStructuralFeatures().contains(feature) ? super.getTarget(feature, eObject, copyEObject) : null;
		}

		@Override
		public EObject get(Object key) {
			EObject copy = super.get(key);
			if (copy == null && referencing && key instanceof EObject) {
				Resource resource = ((EObject) key).eResource();
				// Objects of the loaded file that were not copied stay null and are dropped.
				// Objects of other resources are looked up by URI in the target's resource set.
				if (resource != null && resource != conversionContext) {
					ResourceSet resourceSet = UML2Util.getResourceSet(targetModel);
					try {
						copy = resourceSet.getEObject(EcoreUtil.getURI((EObject) key), true);
					} catch (RuntimeException e) {
						// Not loadable there: keep the original
					}
					// If the lookup fails, the copy references the original.
					return copy != null ? copy : (EObject) key;
				}
			}
			return copy;
		}

		@Override
		public void copyReferences() {
			// The finally block resets the flag even if copying throws.
			referencing = true;
			try {
				super.copyReferences();
			} finally {
				referencing = false;
			}
			// Runs after all references are copied, so an application already copied is seen and
			// not doubled. Clearing the list keeps a second call from running these again.
			profileReferences.forEach(Runnable::run);
			profileReferences.clear();
		}

		@Override
		protected void copyReference(EReference reference, EObject eObject, EObject copyEObject) {
			// Classifiers are copied one by one so that acceptsClassifier can drop some of them.
			if (reference == UMLPackage.Literals.INSTANCE_SPECIFICATION__CLASSIFIER && eObject.eIsSet(reference) && copyEObject instanceof InstanceSpecification) {
				InstanceSpecification source = (InstanceSpecification) eObject;
				for (Classifier classifier : source.getClassifiers()) {
					EObject copy = get(classifier);
					// instanceof is false for null, so classifiers without a copy are skipped.
					if (copy instanceof Classifier && acceptsClassifier(source, classifier)) {
						((InstanceSpecification) copyEObject).getClassifiers().add((Classifier) copy);
					}
				}
			} else {
				super.copyReference(reference, eObject, copyEObject);
			}
		}

		protected boolean acceptsClassifier(InstanceSpecification source, Classifier classifier) {
			return true;
		}

		/**
		 * Loads the profile at profileUri into the package's resource set and, if apply is true,
		 * applies it. This happens once the references are copied, so that an application copied
		 * from the source is kept rather than doubled.
		 */
		public void addProfileReference(org.eclipse.uml2.uml.Package pkg, URI profileUri, boolean apply) {
			profileReferences.add(() -> {
				// Loads the profile resource if needed and takes its first Profile root.
				Profile profile = (Profile) EcoreUtil.getObjectByType(UML2Util.getResourceSet(pkg).getResource(profileUri, true).getContents(), UMLPackage.Literals.PROFILE);
				if (apply && !pkg.isProfileApplied(profile)) {
					pkg.applyProfile(profile);
				}
			});
		}
	}

	/**
	 * Decides per element: TRUE keeps it, null leaves the decision to the super type's case,
	 * reject drops it with a warning, ignore drops it silently.
	 */
	public class UmlElementFilterBase extends UMLSwitch<Object> implements Predicate<EObject> {

		public UmlElementFilterBase() {
		}

		@Override
		public boolean test(EObject object) {
			// A non-Element with a stereotype is a stereotype application; everything else goes
			// through the switch.
			Stereotype stereotype = object instanceof Element ? null : UMLUtil.getStereotype(object);
			// Only Boolean.FALSE drops the object. A case that returns null passes the decision to
			// the super type's case, which ends in defaultCase and keeps the object.
			return !Boolean.FALSE.equals(stereotype != null ? filterStereotypeApplication(object, stereotype) : doSwitch(object));
		}

		public Boolean reject(EObject object) {
			addDiagnostic(Diagnostic.WARNING, NLS.bind("{0} is not supported by SysML and was not imported.", elementLabels.getObjectLabel(object)), object);
			return Boolean.FALSE;
		}

		/**
		 * Unlike reject, this adds no diagnostic.
		 */
		public Boolean ignore(EObject object) {
			return Boolean.FALSE;
		}

		public Boolean filterBehavior(Behavior behavior) {
			return Boolean.TRUE;
		}

		public Boolean filterOpaqueBehavior(OpaqueBehavior behavior) {
			return null;
		}

		public Boolean filterProperty(Property property) {
			return null;
		}

		public Boolean filterConnectorEnd(ConnectorEnd end) {
			return null;
		}

		public Boolean filterStereotypeApplication(EObject element, Stereotype appliedStereotype) {
			// Applications of source-only profiles are dropped without a warning; all other
			// applications are kept.
			return isSourceProfile(appliedStereotype.getProfile()) ? ignore(element) : Boolean.TRUE;
		}

		@Override
		public Object caseProfileApplication(ProfileApplication application) {
			// Null hands the decision on to the super types, which ends with the application being
			// kept.
			return isSourceProfile(application.getAppliedProfile()) ? ignore(application) : null;
		}

		@Override
		public Object defaultCase(EObject object) {
			return Boolean.TRUE;
		}
	}

	/**
	 * Post-processes each copied pair through doSwitch(target).
	 */
	public class UmlPostProcessorBase extends UMLSwitch<Object> implements BiConsumer<EObject, EObject> {

		public UmlPostProcessorBase() {
		}

		@Override
		public void accept(EObject source, EObject target) {
			// Only the copy is switched on; the source is not used.
			doSwitch(target);
		}

		public Void processInformationFlow(InformationFlow flow) {
			return null;
		}

		public Void processProperty(Property property) {
			// MD marks constraint parameters private; in the host they are plain public properties.
			if (treatAsParameter(property)) {
				// The export turns it back to private.
				property.setVisibility(VisibilityKind.PUBLIC_LITERAL);
			}
			return null;
		}

		/**
		 * Already a constraint parameter: a value property of a constraint block.
		 */
		protected boolean treatAsParameter(Property property) {
			// Both conditions must hold: a «ValueProperty» whose owning class passes
			// isSpecialClass.
			return SysMLStereotype.VALUE_PROPERTY.appliesTo(property) && ClassUtil.isSpecialClass(property.getClass_());
		}
	}
}
