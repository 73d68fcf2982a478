// Stand-in for the host: MD use case view.
package net.astah.uml2.uml.interchange.md.model;

public interface UseCaseView extends ClassifierView {
}
