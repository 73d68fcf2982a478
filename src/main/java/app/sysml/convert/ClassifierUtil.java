package app.sysml.convert;

import net.astah.sysml15.sysml.blocks.Block;
import net.astah.sysml15.sysml.blocks.ValueType;

import org.eclipse.uml2.uml.ConnectorEnd;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Stereotype;

/**
 * Classifier tests shared by import and export.
 */
public final class ClassifierUtil {

	private ClassifierUtil() {
	}

	/**
	 * «Block» or one of its sub-stereotypes.
	 */
	public static boolean isBlockClass(org.eclipse.uml2.uml.Class clazz) {
		// Unlike ClassUtil.isSpecialClass there is no null check, so a null class throws.
		return clazz.getStereotypeApplications().stream().anyMatch(Block.class::isInstance);
	}

	public static boolean isValueType(DataType dataType) {
		return dataType.getStereotypeApplications().stream().anyMatch(ValueType.class::isInstance);
	}

	/**
	 * A class that owns a constraint property.
	 */
	public static boolean isParametric(org.eclipse.uml2.uml.Class clazz) {
		// Only owned attributes are checked; inherited ones do not make a class parametric.
		return clazz.getOwnedAttributes().stream().anyMatch(SysMLStereotype.parametricHelper::isBindingProperty);
	}

	/**
	 * The «NestedConnectorEnd» stereotype of the profile applied to the end's model, or null.
	 */
	public static Stereotype getEndStereotype(ConnectorEnd end) {
		// Applicable, not applied: the end need not carry the stereotype yet.
		return end.getApplicableStereotype("SysML::NestedConnectorEnd"); //$NON-NLS-1$
	}
}
