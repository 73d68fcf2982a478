// Stand-in for the host: MD data type view.
package net.astah.uml2.uml.interchange.md.model;

public interface DataTypeView extends ClassifierView {
}
