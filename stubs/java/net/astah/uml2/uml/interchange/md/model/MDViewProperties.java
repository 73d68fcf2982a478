// Stand-in for the host: reads MD view properties (written by b).
package net.astah.uml2.uml.interchange.md.model;

import org.eclipse.emf.ecore.EObject;

public class MDViewProperties {
	public static boolean getBoolean(PresentationElement view, String name, boolean dflt) {
		String v = get(view, name);
		return v == null ? dflt : Boolean.parseBoolean(v);
	}

	/** The enum property named after the enum type (TaggedValuesDisplayMode: TAGGED_VALUES_DISPLAY_MODE); null when unset. */
	public static <E extends Enum<E>> E getEnum(PresentationElement view, Class<E> type) {
		String v = get(view, b.key(type));
		return v == null ? null : Enum.valueOf(type, v);
	}

	static String get(PresentationElement view, String name) {
		EObject p = b.find(view, name);
		return p == null ? null : (String) p.eGet(MDPackageImpl.P_VALUE);
	}
}
