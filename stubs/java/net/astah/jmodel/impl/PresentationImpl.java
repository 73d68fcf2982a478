// Stand-in for the host: the host's presentations, EObjects without EClasses sharing one state.
package net.astah.jmodel.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.UniqueEList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.uml2.uml.Property;

import net.astah.golf.geom2D.Location2D;
import net.astah.golf.geom2D.Point2D;
import net.astah.golf.geom2D.Rectangle2D;
import net.astah.golf.geom2D.f;
import net.astah.jmodel.*;
import net.astah.sysml15.sysml.notation.*;

public abstract class PresentationImpl extends MinimalEObjectImpl.Container implements JomtPresentation {
	EObject model;
	UMLDiagram diagram;
	PresentationContainer parent;
	EList<JomtPresentation> children;
	EList<Property> partProperties;
	double x, y, width, height;
	final Point2D offset = new Point2D(0, 0);
	int depth;
	JomtPresentation end1, end2;
	ConnectorPresentation connector;
	boolean movable = true, resizable = true, composite, typeVisible = true, attributes = true, operations = true,
		stereotype = true, title = true, name = true, properties = true, literals = true, taggedValues = true,
		constraints = true, flowProperties = true, parts = true, references = true, values = true, ports = true,
		fullPorts = true, proxyPorts = true;

	public EObject aoi() { return model; }
	public EObject getModelObject() { return model; }
	public void setModel(Object model) { this.model = (EObject)model; }
	public UMLDiagram apa() { return diagram; }
	public PresentationContainer alc() { return parent; }
	public PresentationContainer getParent() { return parent; }

	// Both ends are kept by the Link lists below.
	public void setDiagram(UMLDiagram d) {
		if (d != null) d.getPresentations().add(this);
		else if (diagram != null) diagram.getPresentations().remove(this);
	}

	public void setParent(PresentationContainer p) {
		if (p != null) p.getChildren().add(this);
		else if (parent != null) parent.getChildren().remove(this);
	}

	public EList<JomtPresentation> getChildren() {
		if (children == null) children = new Link(this);
		return children;
	}

	public void setBounds(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		setSize(width, height);
	}

	public Rectangle2D getBounds() { return new Rectangle2D(x, y, width, height); }
	public f alm() { return new f(x, y, width, height); }
	public f aqk() { return alm(); }
	public double getWidth() { return width; }
	public double getHeight() { return height; }
	public double getCenterX() { return x + width / 2; }
	public double getCenterY() { return y + height / 2; }
	public double kU() { return getCenterX(); }
	public double kV() { return getCenterY(); }
	public Point2D getOffset() { return offset; }
	public void setLocation(Location2D l) { setOrigin(l.getPoint()); }
	public void setOrigin(Point2D p) { x = p.getX(); y = p.getY(); }
	public void setSize(double w, double h) { width = w; height = h; }
	public void setDepth(int d) { depth = d; }
	public void setMovable(boolean b) { movable = b; }
	public void setResizable(boolean b) { resizable = b; }
	public boolean LG() { return attributes; }
	public boolean LH() { return operations; }
	public void setAttributesVisible(boolean b) { attributes = b; }
	public void setOperationsVisible(boolean b) { operations = b; }
	public void setStereotypeVisible(boolean b) { stereotype = b; }
	public void setTitleVisible(boolean b) { title = b; }
	public void setNameVisible(boolean b) { name = b; }
	public JomtPresentation La() { return end1; }
	public JomtPresentation Lb() { return end2; }
	public void setEnds(JomtPresentation a, JomtPresentation b) { end1 = a; end2 = b; }
	public ConnectorPresentation getConnector() { return connector; }
	public void setConnector(ConnectorPresentation c) { connector = c; }
	public boolean ali() { return constraints; }
	public void setConstraintsVisible(boolean b) { constraints = b; }
	public boolean cfB() { return flowProperties; }
	public void setFlowPropertiesVisible(boolean b) { flowProperties = b; }
	public boolean cfC() { return parts; }
	public void setPartsVisible(boolean b) { parts = b; }
	public boolean cfD() { return references; }
	public void setReferencesVisible(boolean b) { references = b; }
	public boolean cfE() { return values; }
	public void setValuesVisible(boolean b) { values = b; }
	public boolean cfF() { return ports; }
	public void setPortsVisible(boolean b) { ports = b; }
	public boolean cfG() { return proxyPorts; }
	public void setProxyPortsVisible(boolean b) { proxyPorts = b; }
	public boolean cfH() { return fullPorts; }
	public void setFullPortsVisible(boolean b) { fullPorts = b; }
	public boolean cia() { return properties; }
	public void setPropertiesVisible(boolean b) { properties = b; }
	public boolean cfO() { return literals; }
	public void setLiteralsVisible(boolean b) { literals = b; }
	public boolean cfQ() { return taggedValues; }
	public void setTaggedValuesVisible(boolean b) { taggedValues = b; }
	public boolean isComposite() { return composite; }
	public void setComposite(boolean b) { composite = b; }
	public boolean isTypeVisible() { return typeVisible; }
	public void setTypeVisible(boolean b) { typeVisible = b; }
	public Property aoL() { return model instanceof Property p ? p : null; }
	public EList<Property> ccb() { return getPartProperties(); }

	public EList<Property> getPartProperties() {
		if (partProperties == null) partProperties = new UniqueEList<>();
		return partProperties;
	}

	/** Children of a container or presentations of a diagram; keeps each element's parent or diagram in step. */
	static final class Link extends UniqueEList<JomtPresentation> {
		private static final long serialVersionUID = 1L;
		private final Object owner;

		Link(Object owner) { this.owner = owner; }

		@Override
		protected void didAdd(int index, JomtPresentation o) {
			PresentationImpl p = (PresentationImpl)o;
			if (owner instanceof UMLDiagram d) {
				if (p.diagram != d) {
					if (p.diagram != null) p.diagram.getPresentations().remove(p);
					p.diagram = d;
				}
			} else if (p.parent != owner) {
				if (p.parent != null) p.parent.getChildren().remove(p);
				p.parent = (PresentationContainer)owner;
			}
		}

		@Override
		protected void didRemove(int index, JomtPresentation o) {
			PresentationImpl p = (PresentationImpl)o;
			if (p.diagram == owner) p.diagram = null;
			if (p.parent == owner) p.parent = null;
		}
	}

	public static class Classifier extends PresentationImpl implements ClassifierPresentation {}
	public static class Instance extends PresentationImpl implements InstanceSpecificationPresentation {}
	public static class Label extends PresentationImpl implements LabelPresentation {}
	public static class Connector extends PresentationImpl implements ConnectorPresentation {}
	public static class Frame extends PresentationImpl implements FramePresentation {}
	public static class Port extends PresentationImpl implements PortPresentation {}
	public static class JPart extends PresentationImpl implements net.astah.jmodel.PartPresentation {}
	public static class Part extends PresentationImpl implements net.astah.sysml15.sysml.notation.PartPresentation {}
	public static class Block extends PresentationImpl implements BlockPresentation {}
	public static class ConstraintParameter extends PresentationImpl implements ConstraintParameterPresentation {}
	public static class ValueType extends PresentationImpl implements ValueTypePresentation {}
	public static class Enumeration extends PresentationImpl implements EnumerationPresentation {}
	public static class Requirement extends PresentationImpl implements RequirementPresentation {}
	public static class TestCase extends PresentationImpl implements TestCasePresentation {}
	public static class ItemFlow extends PresentationImpl implements ItemFlowPresentation {}
}
