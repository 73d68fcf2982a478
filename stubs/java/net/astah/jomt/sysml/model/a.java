// Stand-in for the host: compartment contents of block presentations.
package net.astah.jomt.sysml.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Port;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.StructuredClassifier;

import net.astah.sysml15.sysml.notation.BlockPresentation;

public final class a {
	private a() {}

	/** Owned attributes that are neither ports nor typed by a DataType. */
	public static List<Property> z(BlockPresentation bp) { return attributes(bp, false); }

	/** Owned attributes typed by a DataType. */
	public static List<Property> C(BlockPresentation bp) { return attributes(bp, true); }

	private static List<Property> attributes(BlockPresentation bp, boolean values) {
		List<Property> result = new ArrayList<>();
		if (bp.getModelObject() instanceof StructuredClassifier c) {
			for (Property p: c.getOwnedAttributes()) {
				if (p.getType() instanceof DataType == values && (values || !(p instanceof Port))) result.add(p);
			}
		}
		return result;
	}
}
