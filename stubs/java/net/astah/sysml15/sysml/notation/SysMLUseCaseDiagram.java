// Stand-in for the host: SysML use case diagram.
package net.astah.sysml15.sysml.notation;

public interface SysMLUseCaseDiagram extends net.astah.jmodel.UMLUseCaseDiagram {}
