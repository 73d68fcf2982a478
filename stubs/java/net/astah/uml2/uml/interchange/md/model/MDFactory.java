// Stand-in for the host: the MD view model factory.
package net.astah.uml2.uml.interchange.md.model;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;

public interface MDFactory extends EFactory {
	MDFactory nGB = (MDFactory) MDPackageImpl.INSTANCE.getEFactoryInstance();

	Diagram cyn();
	MDOwnedViews cyq();
	ClassView cyA();
	DataTypeView cyB();
	EnumerationView cyD();
	PortView cyJ();
	AttributeView czI();
	PortCompartmentView czM();
	/** Readable twin for any type of this package, e.g. {@code create(PartView.class)}. */
	<T extends EObject> T create(Class<T> type);
}
