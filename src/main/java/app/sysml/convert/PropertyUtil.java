package app.sysml.convert;

import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Port;
import org.eclipse.uml2.uml.Property;

/**
 * Compartment kinds of block properties, on host and MD properties alike.
 */
public final class PropertyUtil {
	public static final SysMLStereotype VALUE_PROPERTY_KIND = SysMLStereotype.VALUE_PROPERTY;

	private PropertyUtil() {
	}

	/**
	 * Listed in the attribute compartment: neither a port nor typed by a data type (parts and
	 * references).
	 */
	public static boolean isAttribute(Property property) {
		// An untyped property counts as an attribute, since null is no DataType.
		return !(property instanceof Port) && !(property.getType() instanceof DataType);
	}

	/**
	 * The SysML kind of the property, or null (ports, untyped properties).
	 */
	public static SysMLStereotype getPropertyKind(Property property) {
		return SysMLStereotype.fromProperty(property);
	}
}
