// Stand-in for the host: SysML Requirement stereotype application.
package net.astah.sysml15.sysml.requirements;

import org.eclipse.emf.ecore.EObject;

public interface Requirement extends EObject {
}
