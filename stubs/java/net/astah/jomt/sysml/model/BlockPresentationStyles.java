// Stand-in for the host: default looks of block presentations.
package net.astah.jomt.sysml.model;

import net.astah.jmodel.UMLDiagram;
import net.astah.sysml15.sysml.notation.BlockPresentation;

public final class BlockPresentationStyles {
	private BlockPresentationStyles() {}

	public static void applyInterfaceBlockStyle(BlockPresentation po, UMLDiagram d) { po.setPartsVisible(false); }
	public static void applyConstraintBlockStyle(BlockPresentation po, UMLDiagram d) { po.setOperationsVisible(false); }
	public static void applyBlockStyle(BlockPresentation po, UMLDiagram d) { /* the defaults */ }
}
