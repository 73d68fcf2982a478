// Stand-in for the host: use case diagram.
package net.astah.jmodel;

public interface UMLUseCaseDiagram extends UMLDiagram {}
