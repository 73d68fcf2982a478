// Stand-in for the host: SysML enumeration presentation.
package net.astah.sysml15.sysml.notation;

public interface EnumerationPresentation extends ValueTypePresentation {
	boolean cfO();
	void setLiteralsVisible(boolean visible);
}
