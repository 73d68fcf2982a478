// Stand-in for the host: SysML state machine diagram.
package net.astah.sysml15.sysml.notation;

import org.eclipse.uml2.uml.StateMachine;

public interface SysMLStateMachineDiagram extends net.astah.jmodel.UMLDiagram {
	StateMachine getStateMachine();
	void setStateMachine(StateMachine stateMachine);
}
