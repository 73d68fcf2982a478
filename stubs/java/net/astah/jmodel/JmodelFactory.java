// Stand-in for the host: factory of the host's UML presentations and diagrams.
package net.astah.jmodel;

import net.astah.jmodel.impl.DiagramImpl;
import net.astah.jmodel.impl.PresentationImpl;

public interface JmodelFactory {
	JmodelFactory eINSTANCE = new JmodelFactory() {};

	default ClassifierPresentation createClassifierPresentation() { return new PresentationImpl.Classifier(); }
	default InstanceSpecificationPresentation createInstanceSpecificationPresentation() { return new PresentationImpl.Instance(); }
	default PartPresentation createPartPresentation() { return new PresentationImpl.JPart(); }
	default LabelPresentation createLabelPresentation() { return new PresentationImpl.Label(); }
	default ConnectorPresentation createConnectorPresentation() { return new PresentationImpl.Connector(); }
	default FramePresentation createFramePresentation() { return new PresentationImpl.Frame(); }
	default PortPresentation createPortPresentation() { return new PresentationImpl.Port(); }
	default UMLClassDiagram createClassDiagram() { return new DiagramImpl.ClassDiagram(); }
}
