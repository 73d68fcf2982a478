// Stand-in for the host: SysML requirement presentation.
package net.astah.sysml15.sysml.notation;

public interface RequirementPresentation extends net.astah.jmodel.ClassifierPresentation {
	boolean cfQ();
	void setTaggedValuesVisible(boolean visible);
}
