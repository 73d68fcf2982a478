// Stand-in for the host: writes MD view properties (read by MDViewProperties).
package net.astah.uml2.uml.interchange.md.model;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class b {
	public static void a(PresentationElement view, TaggedValuesDisplayMode mode) {
		set(view, key(TaggedValuesDisplayMode.class), null, mode.name());
	}

	public static void a(PresentationElement view, String name, String group, boolean value) {
		set(view, name, group, String.valueOf(value));
	}

	public static void b(PresentationElement view, String name, boolean value) {
		set(view, name, null, String.valueOf(value));
	}

	/** Property name of an enum type: TaggedValuesDisplayMode -> TAGGED_VALUES_DISPLAY_MODE. */
	static String key(Class<?> type) {
		return type.getSimpleName().replaceAll("(?<=.)(?=[A-Z])", "_").toUpperCase(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@SuppressWarnings("unchecked")
	static List<EObject> props(PresentationElement view) {
		return (List<EObject>) view.eGet(MDPackageImpl.PROPS);
	}

	static EObject find(PresentationElement view, String name) {
		for (EObject p : props(view)) {
			if (name.equals(p.eGet(MDPackageImpl.P_NAME))) {
				return p;
			}
		}
		return null;
	}

	static void set(PresentationElement view, String name, String group, String value) {
		EObject p = find(view, name);
		if (p == null) {
			p = MDFactory.nGB.create(MDPackageImpl.PROPERTY);
			p.eSet(MDPackageImpl.P_NAME, name);
			props(view).add(p);
		}
		p.eSet(MDPackageImpl.P_GROUP, group);
		p.eSet(MDPackageImpl.P_VALUE, value);
	}
}
