// Stand-in for the host: the MD view model EPackage (built in Java by MDPackageImpl).
package net.astah.uml2.uml.interchange.md.model;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface MDPackage extends EPackage {
	String eNS_URI = "http://www.astah.net/md/model"; //$NON-NLS-1$
	String eNS_PREFIX = "md"; //$NON-NLS-1$
	MDPackage eINSTANCE = MDPackageImpl.INSTANCE;

	interface Literals {
		EReference MD_ELEMENT__ELEMENT = MDPackageImpl.ELEMENT;
	}
}
