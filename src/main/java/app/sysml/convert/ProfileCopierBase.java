package app.sysml.convert;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Copier of the export: records each copy through setTarget, and skips the features that a
 * retargeted copy's class lacks.
 */
public abstract class ProfileCopierBase extends EcoreUtil.Copier {

	private static final long serialVersionUID = 1L;

	protected final Map<Object, Object> options;

	protected ProfileCopierBase(Map<Object, Object> options) {
		this.options = options;
	}

	/**
	 * EMF's copy, with the map entry made by setTarget once the features are copied.
	 */
	@Override
	public EObject copy(EObject eObject) {
		if (eObject == null) {
			return null;
		}
		// When createCopy returns null, the object and everything it contains are skipped, and no
		// map entry is made.
		EObject copyEObject = createCopy(eObject);
		if (copyEObject != null) {
			for (EStructuralFeature feature : eObject.eClass().getEAllStructuralFeatures()) {
				// Only attributes and containments are copied here. Non-containment references are
				// left to copyReferences, which resolves them through the map.
				if (feature.isChangeable() && !feature.isDerived()) {
					if (feature instanceof EAttribute) {
						copyAttribute((EAttribute) feature, eObject, copyEObject);
					} else if (((EReference) feature).isContainment()) {
						copyContainment((EReference) feature, eObject, copyEObject);
					}
				}
			}
			copyProxyURI(eObject, copyEObject);
			// Last, so what the hook sets on the copy is not overwritten by the source's values.
			setTarget(eObject, copyEObject);
		}
		return copyEObject;
	}

	/**
	 * Records that original is copied as copy.
	 */
	protected void setTarget(EObject original, EObject copy) {
		// Subclasses may redirect the mapping. Every later lookup and copyReferences go through
		// this entry.
		put(original, copy);
	}

	@Override
	protected EStructuralFeature.Setting getTarget(EStructuralFeature feature, EObject eObject, EObject copyEObject) {
		EStructuralFeature targetFeature = getTarget(feature);
		EClass targetClass = copyEObject.eClass();
		// A copy whose class was retargeted may lack the feature.
		if (targetFeature == null || !targetClass.getEAllStructuralFeatures().contains(targetFeature)) {
			// A null setting makes the copier skip this feature for this object.
			return null;
		}
		return super.getTarget(feature, eObject, copyEObject);
	}
}
