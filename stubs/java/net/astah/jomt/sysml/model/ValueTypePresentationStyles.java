// Stand-in for the host: default looks of value type presentations.
package net.astah.jomt.sysml.model;

import org.eclipse.uml2.uml.DataType;

import net.astah.jmodel.UMLDiagram;
import net.astah.sysml15.sysml.notation.ValueTypePresentation;

public final class ValueTypePresentationStyles {
	private ValueTypePresentationStyles() {}

	public static boolean hasAttributes(ValueTypePresentation po) {
		return po.getModelObject() instanceof DataType t && !t.getOwnedAttributes().isEmpty();
	}

	public static boolean hasOperations(ValueTypePresentation po) {
		return po.getModelObject() instanceof DataType t && !t.getOwnedOperations().isEmpty();
	}

	public static void applyValueTypeStyle(ValueTypePresentation po, UMLDiagram d) {
		po.setAttributesVisible(hasAttributes(po));
		po.setOperationsVisible(hasOperations(po));
	}
}
