/*
 * Tests whether UML elements, mostly properties, carry a named stereotype from the SysML
 * customization profile, matching both the stereotype name and its profile URI. Every predicate
 * funnels through hasStereotypeInProfile with sysmlProfileUri.
 */
package app.sysml.convert;

import java.util.Objects;

import org.eclipse.emf.common.util.URI;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Stereotype;

/**
 * Utility class for standardized access to SysML stereotypes.
 */
public class SysmlStereotypes {
    /**
     * Not final, so reassigning it changes which profile every check below accepts.
     */
    public static String sysmlProfileUri = "http://www.magicdraw.com/spec/Customization/180/SysML";

    public static final URI    profileUri        = URI.createPlatformPluginURI("/net.astah.sysml15.sysml.interchange/model/md/MD_customization_for_SysML.uml", true).appendFragment("/");
    public static final URI    profileElementUri = profileUri.appendFragment("_qba_4b_bEemNpZJiCTehqA");

    public static boolean hasStereotype (Element element, String stereotype) {
        return hasStereotypeInProfile(element, sysmlProfileUri, stereotype);
    }
   
    public static boolean isPartProperty (Property property) {
        return hasStereotype(property, "PartProperty");
    }

    public static boolean isReferenceProperty (Property property) {
        return hasStereotype(property, "ReferenceProperty");
    }

    public static boolean isValueProperty (Property property) {
        return hasStereotype(property, "ValueProperty");
    }

    public static boolean isConstraintProperty (Property property) {
        return hasStereotype(property, "ConstraintProperty");
    }

    public static boolean isConstraintParameter (Property property) {
        return hasStereotype(property, "ConstraintParameter");
    }

    private static boolean hasStereotypeInProfile (Element element, String expectedProfileUri, String stereotypeName) {
        // A stereotype with the right name but from another profile, or with no profile, does not
        // count, so lookalike stereotypes are ignored; Objects.equals also tolerates null names
        // and URIs.
        for (Stereotype st : element.getAppliedStereotypes()) {
            if (Objects.equals(st.getName(), stereotypeName)) {
                var profile = st.getProfile();
                if (profile != null && Objects.equals(profile.getURI(), expectedProfileUri)) {
                    return true;
                }
            }
        }
        // Also the result for an element with no applied stereotypes.
        return false;
    }
}
