package app.sysml.convert;

import net.astah.sysml15.sysml.blocks.Block;
import net.astah.sysml15.sysml.constraintblocks.ConstraintBlock;
import net.astah.sysml15.sysml.portsandflows.InterfaceBlock;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Classifier;

/**
 * The kind of block a class is: «ConstraintBlock», «InterfaceBlock» or any other «Block».
 */
public enum BlockKind {
	BLOCK, VALUE_BLOCK, CONSTRAINT_BLOCK;

	public boolean isKind(Classifier classifier) {
		// A classifier that is no class is never of any kind.
		return classifier instanceof org.eclipse.uml2.uml.Class && kindOf((org.eclipse.uml2.uml.Class) classifier) == this;
	}

	/**
	 * Null for a class that is no block.
	 */
	public static BlockKind kindOf(org.eclipse.uml2.uml.Class clazz) {
		BlockKind kind = null;
		// A constraint block returns at once; InterfaceBlock overrides Block in either order, and
		// BLOCK only fills an empty result.
		for (EObject application : clazz.getStereotypeApplications()) {
			if (application instanceof ConstraintBlock) {
				return CONSTRAINT_BLOCK;
			} else if (application instanceof InterfaceBlock) {
				kind = VALUE_BLOCK;
			} else if (application instanceof Block && kind == null) {
				kind = BLOCK;
			}
		}
		return kind;
	}
}
