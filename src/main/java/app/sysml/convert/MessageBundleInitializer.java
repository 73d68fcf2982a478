package app.sysml.convert;

import org.eclipse.osgi.util.NLS;

/**
 * Fills the message fields of a class from its properties bundle.
 */
public final class MessageBundleInitializer {

	private MessageBundleInitializer() {
	}

	public static void initializeMessages(String bundleName, Class<?> clazz) {
		NLS.initializeMessages(bundleName, clazz);
	}
}
