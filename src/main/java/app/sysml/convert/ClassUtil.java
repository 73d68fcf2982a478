package app.sysml.convert;

import net.astah.sysml15.sysml.constraintblocks.ConstraintBlock;

/**
 * Class tests shared by import and export.
 */
public final class ClassUtil {

	private ClassUtil() {
	}

	/**
	 * A constraint block; false for null.
	 */
	public static boolean isSpecialClass(org.eclipse.uml2.uml.Class clazz) {
		return clazz != null && clazz.getStereotypeApplications().stream().anyMatch(ConstraintBlock.class::isInstance);
	}

	/**
	 * The same test as isSpecialClass: only constraint blocks count, not other blocks.
	 */
	public static boolean isSysmlClass(org.eclipse.uml2.uml.Class clazz) {
		return isSpecialClass(clazz);
	}
}
