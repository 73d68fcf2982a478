// Stand-in for the host: SysML block presentation.
package net.astah.sysml15.sysml.notation;

import net.astah.jmodel.PresentationContainer;

public interface BlockPresentation extends net.astah.jmodel.ClassifierPresentation, PresentationContainer {
	boolean ali();
	boolean cfB();
	boolean cfC();
	boolean cfD();
	boolean cfE();
	boolean cfF();
	boolean cfG();
	boolean cfH();
	void setConstraintsVisible(boolean visible);
	void setFlowPropertiesVisible(boolean visible);
	void setPartsVisible(boolean visible);
	void setReferencesVisible(boolean visible);
	void setValuesVisible(boolean visible);
	void setPortsVisible(boolean visible);
	void setProxyPortsVisible(boolean visible);
	void setFullPortsVisible(boolean visible);
}
