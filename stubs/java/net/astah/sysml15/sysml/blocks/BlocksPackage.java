// Stand-in for the host: SysML Blocks literals (obfuscated Literals = a).
package net.astah.sysml15.sysml.blocks;

import net.astah.sysml15.sysml.SysMLPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface BlocksPackage extends EPackage {
	interface a {
		/** NestedConnectorEnd::propertyPath. */
		EReference lDd = (EReference) ((EClass) SysMLPackage.eINSTANCE.getEClassifier("NestedConnectorEnd")) //$NON-NLS-1$
			.getEStructuralFeature("propertyPath"); //$NON-NLS-1$
	}
}
