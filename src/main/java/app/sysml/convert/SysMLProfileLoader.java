/*
 * Loads SysML profile archives from two fixed relative locations and copies them with
 * ProfileCopier. As each element copy is recorded, the copier checks it: a value property owned by
 * a special class becomes a port, and each mapped property copy gets the matching SysML
 * stereotype. Stereotypes are attached by creating an instance of the stereotype's Ecore
 * definition from the profile and binding it to the copy. The nested factory builds a loader whose
 * resource set reads files of every extension through SysmlMetaDataFactory.
 */
package app.sysml.convert;

import java.util.Map;
import java.util.Objects;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.VisibilityKind;
import org.eclipse.uml2.uml.util.UMLUtil;

public class SysMLProfileLoader extends ProfileImporterBase {

	{
		// Instance initializer that runs on every construction and adds to the location list
		// inherited from the base class.
		profileLocations.add("file:/./profiles/SysML%20Profile.mdzip"); //$NON-NLS-1$
		profileLocations.add("file:/./profiles/MD_customization_for_SysML.mdzip"); //$NON-NLS-1$
	}

	public SysMLProfileLoader() {
	}

	protected ResourceCopierBase createResourceHandler(EcoreUtil.Copier copier, XMIResource resource) {
		return new ProfileResourceCopier(copier, resource);
	}

	protected EcoreUtil.Copier createProfileCopier() {
		return new ProfileCopier(getOptions(), getResourceSet());
	}

	protected EcoreUtil.Copier createCopier() {
		// The general copier is the profile copier as well.
		return createProfileCopier();
	}

	public static class SysMLLoaderFactory implements ImporterFactoryProvider2.ImporterFactory {
		public ImporterFactoryProvider2 create() {
			ImporterBase result = new SysMLProfileLoader();

			// The "*" key maps every file extension to SysmlMetaDataFactory.
			result.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new SysmlMetaDataFactory()); //$NON-NLS-1$

			return result;
		}
	}

	protected static class ProfileCopier extends ProfileCopierBase {

		private static final long serialVersionUID = 1L;

		private final ResourceSet resourceSet;

		public ProfileCopier(Map<Object, Object> options, ResourceSet resourceSet) {
			super(options);
			// The resource set is required because createStereotypeInstance resolves the profile
			// through it.
			this.resourceSet = Objects.requireNonNull(resourceSet, "resourceSet"); //$NON-NLS-1$
		}

		@Override
		protected EClass getTarget(EObject object) {
			// Matches the exact Property class. A value property owned by a special class becomes
			// a Port, the reverse of the importer copying such ports as properties.
			if (object.eClass() == UMLPackage.Literals.PROPERTY) {
				Property asProperty = (Property) object;
				if (SysMLStereotype.VALUE_PROPERTY.appliesTo(asProperty) && ClassUtil.isSpecialClass(asProperty.getClass_())) {
					return UMLPackage.Literals.PORT;
				}
			}

			return super.getTarget(object);
		}

		@Override
		protected void setTarget(EObject original, EObject copy) {
			// The base mapping is recorded first, then stereotypes are applied to the copy. A copy
			// remapped to Port still qualifies, since Port extends Property.
			super.setTarget(original, copy);

			if ((original instanceof Property) && (copy instanceof Property)) {
				applyStereotypes((Property) original, (Property) copy);
			}
		}

		protected void applyStereotypes(Property source, Property target) {
			SysMLStereotype stereotype = SysMLStereotype.fromProperty(source);
			// Nothing is applied when no stereotype is found or the source is unmapped. A value
			// property of a special class becomes a private constraint parameter.
			if ((stereotype != null) && !SysMLStereotype.isUnmapped(source)) {
				switch (stereotype) {
				case PART_PROPERTY:
					if (!ClassUtil.isSpecialClass(source.getClass_())) {
						createStereotypeInstance(target, "PartProperty"); //$NON-NLS-1$
					}
					break;
				case REFERENCE_PROPERTY:
					if (!ClassUtil.isSpecialClass(source.getClass_())) {
						createStereotypeInstance(target, "ReferenceProperty"); //$NON-NLS-1$
					}
					break;
				case VALUE_PROPERTY:
					if (ClassUtil.isSpecialClass(source.getClass_())) {
						target.setVisibility(VisibilityKind.PRIVATE_LITERAL);
						createStereotypeInstance(target, "ConstraintParameter"); //$NON-NLS-1$
					} else {
						createStereotypeInstance(target, "ValueProperty"); //$NON-NLS-1$
					}
					break;
				case CONSTRAINT_PROPERTY:
					createStereotypeInstance(target, "ConstraintProperty"); //$NON-NLS-1$
					break;
				default:
					break;
				}
			}
		}

		protected EObject createStereotypeInstance(Element base, String name) {
			// Resolves the profile by URI, loading it if needed. Returns null when the object is
			// not a Profile, has no stereotype by that name, or the stereotype has no Ecore
			// definition.
			EObject profileObject = resourceSet.getEObject(SysmlStereotypes.profileUri, true);

			if (profileObject instanceof Profile) {
				Stereotype stereotype = ((Profile) profileObject).getOwnedStereotype(name);
				if (stereotype != null) {
					EClass stereotypeClass = stereotype.getDefinition();

					if (stereotypeClass != null) {
						EObject stereotypeInstance = EcoreUtil.create(stereotypeClass);
						UMLUtil.setBaseElement(stereotypeInstance, base);
						// Records the new instance in the copier's map under itself as key.
						put(stereotypeInstance, stereotypeInstance);

						return stereotypeInstance;
					}
				}
			}

			return null;
		}
	}
}
