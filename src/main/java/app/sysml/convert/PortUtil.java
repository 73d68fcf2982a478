/*
 * Tests on ports for conversion: two filters that match full or proxy ports by their stereotype
 * applications, and a lookup of the port's type.
 */
package app.sysml.convert;

import net.astah.sysml15.sysml.portsandflows.FullPort;
import net.astah.sysml15.sysml.portsandflows.ProxyPort;

import org.eclipse.uml2.uml.Port;
import org.eclipse.uml2.uml.Type;

public class PortUtil {
	public interface PortFilter {
		boolean matches(Port port);
	}

	/**
	 * Matches when any stereotype application is a FullPort; a port with no applications never
	 * matches.
	 */
	public static final PortFilter fullPortFilter = p -> p.getStereotypeApplications().stream().anyMatch(FullPort.class::isInstance);

	public static final PortFilter proxyPortFilter = p -> p.getStereotypeApplications().stream().anyMatch(ProxyPort.class::isInstance);

	/** The port's type, or null when it has none. */
	public static Type findPortType(Port port) {
		return port.getType();
	}
}
