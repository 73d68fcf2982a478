// Stand-in for the host: SysML NestedConnectorEnd stereotype application.
package net.astah.sysml15.sysml.blocks;

import org.eclipse.emf.ecore.EObject;

public interface NestedConnectorEnd extends EObject {
}
