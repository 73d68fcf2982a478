package app.sysml.convert;

import java.util.Locale;
import java.util.Objects;
import java.util.stream.Stream;

import org.eclipse.uml2.uml.Profile;

/**
 * Profile tests for import.
 */
public final class ProfileUtil {

	private ProfileUtil() {
	}

	/**
	 * MD's unit and quantity profiles (ISO 80000, QUDV, units), by name or URI.
	 */
	public static boolean isUnitProfile(Profile profile) {
		// Name and URI are joined, lower-cased in the root locale and stripped of spaces, so "ISO
		// 80000" matches "iso80000". A null name adds "null"; a null URI adds nothing.
		String key = (profile.getName() + ' ' + Objects.toString(profile.getURI(), "")).toLowerCase(Locale.ROOT).replace(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return Stream.of("iso80000", "qudv", "units").anyMatch(key::contains); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
