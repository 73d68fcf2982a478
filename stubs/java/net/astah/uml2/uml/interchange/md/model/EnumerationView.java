// Stand-in for the host: MD enumeration view.
package net.astah.uml2.uml.interchange.md.model;

public interface EnumerationView extends DataTypeView {
}
