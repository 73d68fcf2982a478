// Stand-in for the host: SysML parametric diagram.
package net.astah.sysml15.sysml.notation;

public interface SysMLParametricDiagram extends SysMLInternalBlockDiagram {}
