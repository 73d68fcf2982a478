package app.sysml.convert;

import java.net.URL;
import java.security.CodeSource;

/**
 * Finds where a class was loaded from: its class folder or jar.
 */
public final class ClassLocationResolver {

	private ClassLocationResolver() {
	}

	/**
	 * Without a code source, the location of the class file itself is taken; null when that is missing too.
	 */
	public static URL locate(Class<?> clazz) {
		CodeSource source = clazz.getProtectionDomain().getCodeSource();
		// A code source may lack a location, so both are checked.
		if (source != null && source.getLocation() != null) {
			return source.getLocation();
		}
		return clazz.getResource(clazz.getSimpleName() + ".class"); //$NON-NLS-1$
	}
}
