// Stand-in for the host: MD class view.
package net.astah.uml2.uml.interchange.md.model;

public interface ClassView extends ClassifierView {
}
