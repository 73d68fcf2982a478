package app.sysml.convert;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.UMLPackage;

/**
 * Finds and loads the SysML profile.
 */
public final class SysMLProfiles {
	public static final URI PROFILE_URI = URI.createURI("pathmap://SysML15_PROFILES/SysML.profile.uml"); //$NON-NLS-1$

	private SysMLProfiles() {
	}

	/**
	 * The OMG SysML profile, whatever its version, or a profile named SysML.
	 */
	public static boolean isSysMLProfile(Profile profile) {
		String uri = profile.getURI();
		// Matches the exact name, or any URI containing the OMG spec path, whatever the version
		// segment after it.
		return "SysML".equals(profile.getName()) || (uri != null && uri.contains("omg.org/spec/SysML/")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static Profile loadProfile(ResourceSet resourceSet) {
		// getResource with true loads the profile on demand and throws if it cannot. The result is
		// null when no root is a Profile.
		return (Profile) EcoreUtil.getObjectByType(resourceSet.getResource(PROFILE_URI, true).getContents(), UMLPackage.Literals.PROFILE);
	}
}
