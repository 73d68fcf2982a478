// Stand-in for the host: SysML block definition diagram.
package net.astah.sysml15.sysml.notation;

public interface SysMLBlockDefinitionDiagram extends net.astah.jmodel.UMLClassDiagram {}
