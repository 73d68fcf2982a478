// Stand-in for the host: builds the MD view EPackage with EcoreFactory; factory and view implementations.
package net.astah.uml2.uml.interchange.md.model;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.uml2.uml.Namespace;
import org.eclipse.uml2.uml.UMLPackage;

import net.astah.uml2.uml.interchange.md.model.diagram.DiagramRepresentationObject;

class MDPackageImpl extends EPackageImpl implements MDPackage {
	static EClass PROPERTY;
	static EReference ELEMENT, PROPS, OWNED, ATTRS, VALUES, PORTS, VIEWS, D_OWNED, SOURCE, TARGET, CONTEXT, OWNER, REP;
	static EAttribute P_NAME, P_GROUP, P_VALUE, X, Y, W, H, IDS, SIDE, NAME, TYPE, UML_TYPE, COMPOSITE;
	static final MDPackageImpl INSTANCE = new MDPackageImpl();

	private final Map<EClass, Function<EClass, EObject>> impls = new HashMap<>();

	private MDPackageImpl() {
		super(new Factory());
		setName("md"); //$NON-NLS-1$
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		EcorePackage e = EcorePackage.eINSTANCE;
		EClass el = c(MDElement.class, Element::new), pe = c(PresentationElement.class, Presentation::new, el);
		EClass se = c(ShapeElement.class, Shape::new, pe), cv = c(ClassifierView.class, Classifier::new, se);
		EClass ov = c(MDOwnedViews.class, OwnedViews::new), dt = c(DataTypeView.class, DataType::new, cv);
		EClass part = c(PartView.class, Part::new, se), port = c(PortView.class, Port::new, se);
		EClass as = c(AssociationView.class, Association::new, pe), dg = c(Diagram.class, Dgm::new);
		EClass ro = c(DiagramRepresentationObject.class, Representation::new);
		PROPERTY = c(null, Obj::new);
		PROPERTY.setName("MDViewProperty"); //$NON-NLS-1$
		c(ClassView.class, ClassV::new, cv);
		c(EnumerationView.class, Enumeration::new, dt);
		c(ActorView.class, Actor::new, cv);
		c(UseCaseView.class, UseCase::new, cv);
		c(DiagramFrameView.class, Frame::new, se);
		c(InstanceSpecificationView.class, Instance::new, se);
		c(ConnectorView.class, Connector::new, pe);
		c(AttributeView.class, Attribute::new, pe);
		c(PortCompartmentView.class, PortCompartment::new, pe);
		P_NAME = a(PROPERTY, "name", e.getEString(), 1); //$NON-NLS-1$
		P_GROUP = a(PROPERTY, "group", e.getEString(), 1); //$NON-NLS-1$
		P_VALUE = a(PROPERTY, "value", e.getEString(), 1); //$NON-NLS-1$
		ELEMENT = r(el, "element", e.getEObject(), false, 1); //$NON-NLS-1$
		PROPS = r(pe, "properties", PROPERTY, true, -1); //$NON-NLS-1$
		X = a(se, "x", e.getEDouble(), 1); //$NON-NLS-1$
		Y = a(se, "y", e.getEDouble(), 1); //$NON-NLS-1$
		W = a(se, "width", e.getEDouble(), 1); //$NON-NLS-1$
		H = a(se, "height", e.getEDouble(), 1); //$NON-NLS-1$
		OWNED = r(se, "ownedViews", ov, true, 1); //$NON-NLS-1$
		ATTRS = r(cv, "attributeCompartment", ov, true, 1); //$NON-NLS-1$
		VALUES = r(cv, "valueCompartment", ov, true, 1); //$NON-NLS-1$
		PORTS = r(cv, "portCompartment", ov, true, 1); //$NON-NLS-1$
		VIEWS = r(ov, "views", el, true, -1); //$NON-NLS-1$
		IDS = a(part, "partPropertyIds", e.getEString(), -1); //$NON-NLS-1$
		SIDE = a(port, "side", e.getEInt(), 1); //$NON-NLS-1$
		SIDE.setDefaultValueLiteral("-1"); //$NON-NLS-1$
		SOURCE = r(as, "sourceView", pe, false, 1); //$NON-NLS-1$
		TARGET = r(as, "targetView", pe, false, 1); //$NON-NLS-1$
		NAME = a(dg, "name", e.getEString(), 1); //$NON-NLS-1$
		CONTEXT = r(dg, "context", e.getEObject(), false, 1); //$NON-NLS-1$
		OWNER = r(dg, "owner", UMLPackage.Literals.NAMESPACE, false, 1); //$NON-NLS-1$
		D_OWNED = r(dg, "ownedViews", ov, true, 1); //$NON-NLS-1$
		REP = r(dg, "representation", ro, true, 1); //$NON-NLS-1$
		TYPE = a(ro, "type", e.getEString(), 1); //$NON-NLS-1$
		UML_TYPE = a(ro, "umlType", e.getEString(), 1); //$NON-NLS-1$
		COMPOSITE = a(ro, "composite", e.getEBoolean(), 1); //$NON-NLS-1$
		createResource(eNS_URI);
		Registry.INSTANCE.put(eNS_URI, this);
	}

	private EClass c(Class<?> type, Function<EClass, EObject> impl, EClass... supers) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		if (type != null) {
			c.setName(type.getSimpleName());
			c.setInstanceClass(type);
		}
		c.getESuperTypes().addAll(List.of(supers));
		getEClassifiers().add(c);
		impls.put(c, impl);
		return c;
	}

	private static <F extends EStructuralFeature> F f(EClass c, F f, String name, EClassifier type, int upper) {
		f.setName(name);
		f.setEType(type);
		f.setUpperBound(upper);
		c.getEStructuralFeatures().add(f);
		return f;
	}

	private static EAttribute a(EClass c, String name, EClassifier type, int upper) {
		return f(c, EcoreFactory.eINSTANCE.createEAttribute(), name, type, upper);
	}

	private static EReference r(EClass c, String name, EClassifier type, boolean containment, int upper) {
		EReference r = f(c, EcoreFactory.eINSTANCE.createEReference(), name, type, upper);
		r.setContainment(containment);
		return r;
	}

	static class Factory extends EFactoryImpl implements MDFactory {
		@Override
		public EObject create(EClass c) {
			Function<EClass, EObject> impl = INSTANCE.impls.get(c);
			return impl == null ? super.create(c) : impl.apply(c);
		}

		@Override
		public <T extends EObject> T create(Class<T> type) {
			return type.cast(create((EClass) getEPackage().getEClassifier(type.getSimpleName())));
		}

		public Diagram cyn() { return create(Diagram.class); }
		public MDOwnedViews cyq() { return create(MDOwnedViews.class); }
		public ClassView cyA() { return create(ClassView.class); }
		public DataTypeView cyB() { return create(DataTypeView.class); }
		public EnumerationView cyD() { return create(EnumerationView.class); }
		public PortView cyJ() { return create(PortView.class); }
		public AttributeView czI() { return create(AttributeView.class); }
		public PortCompartmentView czM() { return create(PortCompartmentView.class); }
	}

	// Shared base: typed get/set over the EClass features.
	static class Obj extends DynamicEObjectImpl {
		Obj(EClass c) { super(c); }
		@SuppressWarnings("unchecked")
		<T> T g(EStructuralFeature f) { return (T) eGet(f); }
		double d(EStructuralFeature f) { return (Double) eGet(f); }
		void s(EStructuralFeature f, Object v) { eSet(f, v); }
	}

	static class Element extends Obj implements MDElement {
		Element(EClass c) { super(c); }
		public EObject getElement() { return g(ELEMENT); }
		public EObject cxX() { return g(ELEMENT); }
		public void hd(EObject element) { s(ELEMENT, element); }
	}

	static class Presentation extends Element implements PresentationElement {
		Presentation(EClass c) { super(c); }
	}

	static class Shape extends Presentation implements ShapeElement {
		Shape(EClass c) { super(c); }
		public Rectangle2D cEx() { return new Rectangle2D.Double(d(X), d(Y), d(W), d(H)); }
		public void i(Rectangle2D r) { s(X, r.getX()); s(Y, r.getY()); s(W, r.getWidth()); s(H, r.getHeight()); }
		public MDOwnedViews getOwnedViews() { return g(OWNED); }
		public void setOwnedViews(MDOwnedViews v) { s(OWNED, v); }
	}

	static class Classifier extends Shape implements ClassifierView {
		Classifier(EClass c) { super(c); }
		public MDOwnedViews cxz() { return g(ATTRS); }
		public void c(MDOwnedViews v) { s(ATTRS, v); }
		public MDOwnedViews cxA() { return g(VALUES); }
		public void d(MDOwnedViews v) { s(VALUES, v); }
		public MDOwnedViews cxB() { return g(PORTS); }
		public void e(MDOwnedViews v) { s(PORTS, v); }
	}

	static class ClassV extends Classifier implements ClassView { ClassV(EClass c) { super(c); } }
	static class DataType extends Classifier implements DataTypeView { DataType(EClass c) { super(c); } }
	static class Enumeration extends DataType implements EnumerationView { Enumeration(EClass c) { super(c); } }
	static class Actor extends Classifier implements ActorView { Actor(EClass c) { super(c); } }
	static class UseCase extends Classifier implements UseCaseView { UseCase(EClass c) { super(c); } }
	static class Frame extends Shape implements DiagramFrameView { Frame(EClass c) { super(c); } }
	static class Instance extends Shape implements InstanceSpecificationView { Instance(EClass c) { super(c); } }
	static class Connector extends Presentation implements ConnectorView { Connector(EClass c) { super(c); } }
	static class Attribute extends Presentation implements AttributeView { Attribute(EClass c) { super(c); } }
	static class PortCompartment extends Presentation implements PortCompartmentView { PortCompartment(EClass c) { super(c); } }

	static class Part extends Shape implements PartView {
		Part(EClass c) { super(c); }
		public EList<String> getPartPropertyIds() { return g(IDS); }
		public EList<String> cDW() { return g(IDS); }
	}

	static class Port extends Shape implements PortView {
		Port(EClass c) { super(c); }
		public void hl(int side) { s(SIDE, side); }
		public int getSide() { return g(SIDE); }
	}

	static class Association extends Presentation implements AssociationView {
		Association(EClass c) { super(c); }
		public PresentationElement getSourceView() { return g(SOURCE); }
		public void setSourceView(PresentationElement v) { s(SOURCE, v); }
		public PresentationElement getTargetView() { return g(TARGET); }
		public void setTargetView(PresentationElement v) { s(TARGET, v); }
	}

	static class OwnedViews extends Obj implements MDOwnedViews {
		OwnedViews(EClass c) { super(c); }
		public EList<MDElement> getViews() { return g(VIEWS); }
		public EList<MDElement> cxY() { return g(VIEWS); }
	}

	static class Dgm extends Obj implements Diagram {
		Dgm(EClass c) { super(c); }
		public String getName() { return g(NAME); }
		public void setName(String name) { s(NAME, name); }
		public EObject getContext() { return g(CONTEXT); }
		public void setContext(EObject context) { s(CONTEXT, context); }
		public Namespace getOwner() { return g(OWNER); }
		public void setOwner(Namespace owner) { s(OWNER, owner); }
		public MDOwnedViews getOwnedViews() { return g(D_OWNED); }
		public void setOwnedViews(MDOwnedViews v) { s(D_OWNED, v); }
		public DiagramRepresentationObject getRepresentation() { return g(REP); }
		public void setRepresentation(DiagramRepresentationObject r) { s(REP, r); }
	}

	static class Representation extends Obj implements DiagramRepresentationObject {
		Representation(EClass c) { super(c); }
		public String getType() { return g(TYPE); }
		public void setType(String type) { s(TYPE, type); }
		public String getUmlType() { return g(UML_TYPE); }
		public void setUmlType(String umlType) { s(UML_TYPE, umlType); }
		public boolean isComposite() { return g(COMPOSITE); }
		public void setComposite(boolean composite) { s(COMPOSITE, composite); }
	}
}
