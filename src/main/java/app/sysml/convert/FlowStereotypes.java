package app.sysml.convert;

import org.eclipse.uml2.common.util.UML2Util;
import org.eclipse.uml2.uml.InformationFlow;
import org.eclipse.uml2.uml.Stereotype;

/**
 * The SysML stereotype of item flows.
 */
public final class FlowStereotypes {

	private FlowStereotypes() {
	}

	/**
	 * «ItemFlow» of the SysML profile applied to the flow's model; never null.
	 */
	public static Stereotype forFlow(InformationFlow flow) {
		Stereotype stereotype = flow.getApplicableStereotype("SysML::ItemFlow"); //$NON-NLS-1$
		// When the profile is not applied to the flow's model, the stereotype comes from the
		// profile loaded into the flow's resource set.
		return stereotype != null ? stereotype : SysMLProfiles.loadProfile(UML2Util.getResourceSet(flow)).getOwnedStereotype("ItemFlow"); //$NON-NLS-1$
	}
}
