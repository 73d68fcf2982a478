package app.sysml.convert;

import net.astah.sysml15.sysml.requirements.Requirement;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Dependency;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.UMLPackage;

/**
 * What SysML keeps of MD constructs: interchange marks, model classes and dependency kinds.
 * The dependency kinds are exact classes, so that every kind is reachable in the caller's order.
 */
public final class UMLInterchange {
	/** Source of the annotation with which MD marks its own constructs. */
	public static final String ANNOTATION_SOURCE = "net.astah.uml2.uml.interchange.md"; //$NON-NLS-1$

	private UMLInterchange() {
	}

	/**
	 * Any annotation with this source marks the element, whatever the annotation holds.
	 */
	public static boolean isInterchangeElement(Element element) {
		return element.getEAnnotation(ANNOTATION_SOURCE) != null;
	}

	/**
	 * Classes kept although they are no blocks: requirements.
	 */
	public static boolean isModelClass(org.eclipse.uml2.uml.Class clazz) {
		// Only a Requirement application counts; other stereotype applications leave the class
		// unmarked.
		return clazz.getStereotypeApplications().stream().anyMatch(Requirement.class::isInstance);
	}

	public static boolean isRealizationDependency(Dependency dependency) {
		// Exact class test: a Substitution is a kind of Realization in UML but does not count
		// here.
		return dependency.eClass() == UMLPackage.Literals.REALIZATION;
	}

	public static boolean isUsageDependency(Dependency dependency) {
		return dependency.eClass() == UMLPackage.Literals.USAGE;
	}

	public static boolean isAbstractionDependency(Dependency dependency) {
		// Realization and Substitution are also Abstractions but fail the exact test; a
		// stereotyped abstraction counts as specialized instead.
		return dependency.eClass() == UMLPackage.Literals.ABSTRACTION && !isSpecializedDependency(dependency);
	}

	public static boolean isSubstitutionDependency(Dependency dependency) {
		return dependency.eClass() == UMLPackage.Literals.SUBSTITUTION;
	}

	/**
	 * A stereotyped dependency: «trace», «satisfy», «verify», «refine», «deriveReqt», «copy», ...
	 */
	public static boolean isSpecializedDependency(Dependency dependency) {
		// Any stereotype application counts, whatever profile it comes from.
		return !dependency.getStereotypeApplications().isEmpty();
	}

	public static boolean matchesRealization(NamedElement client, NamedElement supplier) {
		// instanceof is false for null, so a missing end never matches.
		return client instanceof Classifier && supplier instanceof Classifier;
	}

	public static boolean matchesUsage(NamedElement client, NamedElement supplier) {
		return client != null && supplier != null;
	}

	public static boolean matchesAbstraction(NamedElement client, NamedElement supplier) {
		return client != null && supplier != null;
	}

	public static boolean matchesSubstitution(NamedElement client, NamedElement supplier) {
		return client instanceof Classifier && supplier instanceof Classifier;
	}

	public static boolean matchesTrace(NamedElement client, NamedElement supplier) {
		return client != null && supplier != null;
	}
}
