// Stand-in for the host: class diagram.
package net.astah.jmodel;

public interface UMLClassDiagram extends UMLDiagram {}
