// Stand-in for the host: SysML Requirements literals.
package net.astah.sysml15.sysml.requirements;

import net.astah.sysml15.sysml.SysMLPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface RequirementsPackage extends EPackage {
	interface Literals {
		EClass REQUIREMENT = (EClass) SysMLPackage.eINSTANCE.getEClassifier("Requirement"); //$NON-NLS-1$
		EAttribute REQUIREMENT__ID = (EAttribute) REQUIREMENT.getEStructuralFeature("id"); //$NON-NLS-1$
		EAttribute REQUIREMENT__TEXT = (EAttribute) REQUIREMENT.getEStructuralFeature("text"); //$NON-NLS-1$
	}
}
