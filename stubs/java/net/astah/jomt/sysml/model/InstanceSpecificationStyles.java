// Stand-in for the host: default looks of instance specification presentations.
package net.astah.jomt.sysml.model;

import net.astah.jmodel.InstanceSpecificationPresentation;

public final class InstanceSpecificationStyles {
	private InstanceSpecificationStyles() {}

	public static void applyDataValueStyle(InstanceSpecificationPresentation po) { po.setOperationsVisible(false); }
	public static void applyLinkStyle(InstanceSpecificationPresentation po) { po.setStereotypeVisible(false); }
}
