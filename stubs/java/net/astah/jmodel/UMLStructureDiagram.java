// Stand-in for the host: composite structure diagram.
package net.astah.jmodel;

public interface UMLStructureDiagram extends UMLDiagram {}
