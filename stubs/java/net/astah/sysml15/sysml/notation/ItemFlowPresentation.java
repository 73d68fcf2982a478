// Stand-in for the host: SysML item flow presentation.
package net.astah.sysml15.sysml.notation;

import net.astah.jmodel.ConnectorPresentation;
import net.astah.jmodel.JomtPresentation;

public interface ItemFlowPresentation extends JomtPresentation {
	ConnectorPresentation getConnector();
	void setConnector(ConnectorPresentation connector);
}
