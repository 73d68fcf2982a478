// Stand-in for the host: the SysML profile's static Ecore definition (one flat EPackage).
package net.astah.sysml15.sysml;

import net.astah.sysml15.sysml.impl.SysMLPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public interface SysMLPackage extends EPackage {
	String eNS_URI = "http://www.omg.org/spec/SysML/20161101/SysML"; //$NON-NLS-1$
	SysMLPackage eINSTANCE = SysMLPackageImpl.init();
}
