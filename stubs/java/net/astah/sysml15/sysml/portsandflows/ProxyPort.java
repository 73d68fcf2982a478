// Stand-in for the host: SysML ProxyPort stereotype application.
package net.astah.sysml15.sysml.portsandflows;

import org.eclipse.emf.ecore.EObject;

public interface ProxyPort extends EObject {
}
