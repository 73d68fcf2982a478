package app.sysml.convert;

import net.astah.sysml15.sysml.portsandflows.FlowProperty;

import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Port;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;

/**
 * The SysML kinds of a property, derived from its type and aggregation, so that they hold for
 * host properties and MD properties alike.
 */
public enum SysMLStereotype {
	PART_PROPERTY, REFERENCE_PROPERTY, VALUE_PROPERTY, CONSTRAINT_PROPERTY;

	public static final ParametricHelper parametricHelper = new ParametricHelper();

	public boolean appliesTo(Property property) {
		return fromProperty(property) == this;
	}

	/**
	 * Null for ports, flow properties and properties whose type gives no kind.
	 */
	public static SysMLStereotype fromProperty(Property property) {
		Type type = property.getType();
		// Ports and flow properties are tested first. The constraint test comes before the block
		// test, so a class passing both gives CONSTRAINT_PROPERTY.
		if (property instanceof Port || isExcludedProperty(property)) {
			return null;
		} else if (type instanceof org.eclipse.uml2.uml.Class && ClassUtil.isSpecialClass((org.eclipse.uml2.uml.Class) type)) {
			return CONSTRAINT_PROPERTY;
		} else if (type instanceof org.eclipse.uml2.uml.Class && ClassifierUtil.isBlockClass((org.eclipse.uml2.uml.Class) type)) {
			// Composite aggregation gives a part; shared or none gives a reference.
			return property.isComposite() ? PART_PROPERTY : REFERENCE_PROPERTY;
		} else if (type instanceof DataType) {
			return VALUE_PROPERTY;
		}
		return null;
	}

	public static boolean isUnmapped(Property property) {
		// True only for an untyped property.
		return property.getType() == null;
	}

	/**
	 * Flow properties, which are listed in their own compartment.
	 */
	public static boolean isExcludedProperty(Property property) {
		return property.getStereotypeApplications().stream().anyMatch(FlowProperty.class::isInstance);
	}

	public static class ParametricHelper {
		/**
		 * Any constraint property counts as a binding property here.
		 */
		public boolean isBindingProperty(Property property) {
			return CONSTRAINT_PROPERTY.appliesTo(property);
		}
	}
}
