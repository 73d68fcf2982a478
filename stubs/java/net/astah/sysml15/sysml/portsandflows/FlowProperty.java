// Stand-in for the host: SysML FlowProperty stereotype application.
package net.astah.sysml15.sysml.portsandflows;

import org.eclipse.emf.ecore.EObject;

public interface FlowProperty extends EObject {
}
