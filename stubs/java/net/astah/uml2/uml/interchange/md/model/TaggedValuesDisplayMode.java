// Stand-in for the host: how a view shows tagged values (view property TAGGED_VALUES_DISPLAY_MODE).
package net.astah.uml2.uml.interchange.md.model;

public enum TaggedValuesDisplayMode {
	NONE, ALL;

	public static final TaggedValuesDisplayMode opv = NONE;
}
