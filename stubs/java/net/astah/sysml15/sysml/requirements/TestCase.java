// Stand-in for the host: SysML TestCase stereotype application.
package net.astah.sysml15.sysml.requirements;

import org.eclipse.emf.ecore.EObject;

public interface TestCase extends EObject {
}
