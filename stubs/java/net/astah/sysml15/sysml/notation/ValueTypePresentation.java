// Stand-in for the host: SysML value type presentation.
package net.astah.sysml15.sysml.notation;

public interface ValueTypePresentation extends net.astah.jmodel.ClassifierPresentation {
	boolean cia();
	void setPropertiesVisible(boolean visible);
}
