package app.sysml.convert;

import org.eclipse.osgi.util.NLS;

/**
 * Provides access to internationalized messages in this project.
 */
public class SysMLImporterMessages extends NLS {
	/**
	 * The bundle name names a properties bundle whose keys must match the public static field
	 * names below, since NLS fills fields by name.
	 */
	private static final String BUNDLE_NAME = "net.astah.sysml15.sysml.interchange.messages";

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, SysMLImporterMessages.class);
	}

	private SysMLImporterMessages() {
	}

	public static String MDSysMLImporter_nonSysMLModel;

	public static String MDSysMLImporter_nonSysMLApplied;
}
