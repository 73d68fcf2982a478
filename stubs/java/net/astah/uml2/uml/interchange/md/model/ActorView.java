// Stand-in for the host: MD actor view.
package net.astah.uml2.uml.interchange.md.model;

public interface ActorView extends ClassifierView {
}
