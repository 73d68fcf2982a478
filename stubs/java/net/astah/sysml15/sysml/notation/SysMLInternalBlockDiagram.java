// Stand-in for the host: SysML internal block diagram.
package net.astah.sysml15.sysml.notation;

public interface SysMLInternalBlockDiagram extends net.astah.jmodel.UMLStructureDiagram {}
