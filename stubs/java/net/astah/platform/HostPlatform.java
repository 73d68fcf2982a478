// Stand-in for the host: the platform registrations Eclipse would do (URI maps, SysML package, UML2).
package net.astah.platform;

import java.net.URL;

import net.astah.sysml15.sysml.SysMLPackage;
import net.astah.uml2.uml.interchange.md.model.MDPackage;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;

public final class HostPlatform {
	private static boolean initialized;

	private HostPlatform() {
	}

	public static synchronized void init() {
		if (initialized) {
			return;
		}
		initialized = true;
		UMLResourcesUtil.init(null);
		SysMLPackage.eINSTANCE.getNsURI();
		MDPackage.eINSTANCE.getNsURI();
		map("platform:/plugin/net.astah.sysml15.sysml.interchange/", "", "model/md/MD_customization_for_SysML.uml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		map("pathmap://SysML15_PROFILES/", "net/astah/sysml15/profiles/", "SysML.profile.uml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		map("file:/./profiles/", "profiles/", "MD_customization_for_SysML.mdzip"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		URI profile = URI.createURI("pathmap://SysML15_PROFILES/SysML.profile.uml"); //$NON-NLS-1$
		for (String uri : new String[] { "http://www.omg.org/spec/SysML/20161101/SysML.xmi", //$NON-NLS-1$
				"http://www.omg.org/spec/SysML/20181001/SysML.xmi", "https://www.omg.org/spec/SysML/20220801/SysML.xmi", //$NON-NLS-1$ //$NON-NLS-2$
				"http://www.omg.org/spec/SysML/20150709/SysML.xmi" }) { //$NON-NLS-1$
			URIConverter.URI_MAP.put(URI.createURI(uri), profile);
		}
	}

	/** Maps the prefix {@code from} to the classpath folder {@code dir} that holds {@code file}. */
	private static void map(String from, String dir, String file) {
		URL url = HostPlatform.class.getClassLoader().getResource(dir + file);
		if (url != null) {
			String s = url.toString();
			URIConverter.URI_MAP.put(URI.createURI(from), URI.createURI(s.substring(0, s.length() - file.length())));
		}
	}
}
