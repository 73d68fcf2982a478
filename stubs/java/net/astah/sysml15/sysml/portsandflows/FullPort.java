// Stand-in for the host: SysML FullPort stereotype application.
package net.astah.sysml15.sysml.portsandflows;

import org.eclipse.emf.ecore.EObject;

public interface FullPort extends EObject {
}
