// Stand-in for the host: builds and registers the SysML EPackage, its factory and application classes.
package net.astah.sysml15.sysml.impl;

import net.astah.sysml15.sysml.SysMLPackage;
import net.astah.sysml15.sysml.blocks.Block;
import net.astah.sysml15.sysml.blocks.NestedConnectorEnd;
import net.astah.sysml15.sysml.blocks.ValueType;
import net.astah.sysml15.sysml.constraintblocks.ConstraintBlock;
import net.astah.sysml15.sysml.portsandflows.FlowProperty;
import net.astah.sysml15.sysml.portsandflows.FullPort;
import net.astah.sysml15.sysml.portsandflows.InterfaceBlock;
import net.astah.sysml15.sysml.portsandflows.ItemFlow;
import net.astah.sysml15.sysml.portsandflows.ProxyPort;
import net.astah.sysml15.sysml.requirements.Requirement;
import net.astah.sysml15.sysml.requirements.TestCase;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.UMLPlugin;

public class SysMLPackageImpl extends EPackageImpl implements SysMLPackage {
	static class BlockImpl extends DynamicEObjectImpl implements Block {}
	static class ValueTypeImpl extends DynamicEObjectImpl implements ValueType {}
	static class ConstraintBlockImpl extends DynamicEObjectImpl implements ConstraintBlock {}
	static class InterfaceBlockImpl extends DynamicEObjectImpl implements InterfaceBlock {}
	static class RequirementImpl extends DynamicEObjectImpl implements Requirement {}
	static class TestCaseImpl extends DynamicEObjectImpl implements TestCase {}
	static class NestedConnectorEndImpl extends DynamicEObjectImpl implements NestedConnectorEnd {}
	static class FlowPropertyImpl extends DynamicEObjectImpl implements FlowProperty {}
	static class FullPortImpl extends DynamicEObjectImpl implements FullPort {}
	static class ProxyPortImpl extends DynamicEObjectImpl implements ProxyPort {}
	static class ItemFlowImpl extends DynamicEObjectImpl implements ItemFlow {}

	private static final String PROFILE_URI = "pathmap://SysML15_PROFILES/SysML.profile.uml#_SysML"; //$NON-NLS-1$
	private static final EcoreFactory F = EcoreFactory.eINSTANCE;

	private SysMLPackageImpl() {
		super(eNS_URI, new EFactoryImpl() {
			@Override
			public EObject create(EClass c) {
				DynamicEObjectImpl o = switch (c.getName()) {
					case "Block" -> new BlockImpl(); //$NON-NLS-1$
					case "ValueType" -> new ValueTypeImpl(); //$NON-NLS-1$
					case "ConstraintBlock" -> new ConstraintBlockImpl(); //$NON-NLS-1$
					case "InterfaceBlock" -> new InterfaceBlockImpl(); //$NON-NLS-1$
					case "Requirement" -> new RequirementImpl(); //$NON-NLS-1$
					case "TestCase" -> new TestCaseImpl(); //$NON-NLS-1$
					case "NestedConnectorEnd" -> new NestedConnectorEndImpl(); //$NON-NLS-1$
					case "FlowProperty" -> new FlowPropertyImpl(); //$NON-NLS-1$
					case "FullPort" -> new FullPortImpl(); //$NON-NLS-1$
					case "ProxyPort" -> new ProxyPortImpl(); //$NON-NLS-1$
					case "ItemFlow" -> new ItemFlowImpl(); //$NON-NLS-1$
					default -> throw new IllegalArgumentException(c.getName());
				};
				o.eSetClass(c);
				return o;
			}
		});
	}

	/**
	 * An EMF-generated init returns the package already held in EPackage.Registry when there is
	 * one, and puts a new one there. This stub does neither, so each call builds another package,
	 * reachable only through its return value.
	 */
	public static SysMLPackage init() {
		SysMLPackageImpl p = new SysMLPackageImpl();
		p.setName("SysML"); //$NON-NLS-1$
		p.setNsPrefix("SysML"); //$NON-NLS-1$
		p.setNsURI(eNS_URI);
		UMLPackage u = UMLPackage.eINSTANCE;
		EClass block = p.eClass("Block", Block.class, u.getClass_(), null); //$NON-NLS-1$
		p.eClass("ValueType", ValueType.class, u.getDataType(), null); //$NON-NLS-1$
		p.eClass("ConstraintBlock", ConstraintBlock.class, null, block); //$NON-NLS-1$
		p.eClass("InterfaceBlock", InterfaceBlock.class, null, block); //$NON-NLS-1$
		EClass req = p.eClass("Requirement", Requirement.class, u.getClass_(), null); //$NON-NLS-1$
		feature(req, F.createEAttribute(), "id", EcorePackage.Literals.ESTRING, 0); //$NON-NLS-1$
		feature(req, F.createEAttribute(), "text", EcorePackage.Literals.ESTRING, 0); //$NON-NLS-1$
		p.eClass("TestCase", TestCase.class, u.getBehavior(), null); //$NON-NLS-1$
		EClass end = p.eClass("NestedConnectorEnd", NestedConnectorEnd.class, u.getConnectorEnd(), null); //$NON-NLS-1$
		feature(end, F.createEReference(), "propertyPath", u.getProperty(), 1).setUpperBound(-1); //$NON-NLS-1$
		p.eClass("FlowProperty", FlowProperty.class, u.getProperty(), null); //$NON-NLS-1$
		p.eClass("FullPort", FullPort.class, u.getPort(), null); //$NON-NLS-1$
		p.eClass("ProxyPort", ProxyPort.class, u.getPort(), null); //$NON-NLS-1$
		p.eClass("ItemFlow", ItemFlow.class, u.getInformationFlow(), null); //$NON-NLS-1$
		// Resource URI = nsURI, so the profile's eAnnotation reference <nsURI>#/ resolves to this package.
		p.createResource(eNS_URI);
		UMLPlugin.getEPackageNsURIToProfileLocationMap().put(eNS_URI, URI.createURI(PROFILE_URI));
		return p;
	}

	private EClass eClass(String name, Class<?> type, EClass base, EClass superType) {
		EClass c = F.createEClass();
		c.setName(name);
		c.setInstanceClass(type);
		if (superType != null) {
			c.getESuperTypes().add(superType);
		}
		if (base != null) {
			feature(c, F.createEReference(), "base_" + base.getName(), base, 1).setOrdered(false); //$NON-NLS-1$
		}
		getEClassifiers().add(c);
		return c;
	}

	private static EStructuralFeature feature(EClass c, EStructuralFeature f, String name, EClassifier type, int lower) {
		f.setName(name);
		f.setEType(type);
		f.setLowerBound(lower);
		c.getEStructuralFeatures().add(f);
		return f;
	}
}
