// Stand-in for the host: SysML ValueType stereotype application.
package net.astah.sysml15.sysml.blocks;

import org.eclipse.emf.ecore.EObject;

public interface ValueType extends EObject {
}
