package app.sysml.convert;

import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.InstanceSpecification;

/**
 * Both tests can hold for one instance, and neither holds when it has no classifiers.
 */
public class InstanceSpecificationUtil {
	/** A data value: one of the classifiers is a data type (value types included). */
	public static boolean isDataValueInstance(InstanceSpecification is) {
		return is.getClassifiers().stream().anyMatch(DataType.class::isInstance);
	}

	/** A link: one of the classifiers is an association. */
	public static boolean isLinkInstance(InstanceSpecification is) {
		return is.getClassifiers().stream().anyMatch(Association.class::isInstance);
	}
}
