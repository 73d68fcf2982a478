// Stand-in for the host: SysML requirement diagram.
package net.astah.sysml15.sysml.notation;

public interface SysMLRequirementDiagram extends net.astah.jmodel.UMLClassDiagram {}
