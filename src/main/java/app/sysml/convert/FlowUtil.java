package app.sysml.convert;

import java.util.Iterator;

import net.astah.emf.common.ecore.InverseReferences;
import net.astah.jmodel.ConnectorPresentation;
import net.astah.sysml15.sysml.notation.ItemFlowPresentation;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.InformationFlow;
import org.eclipse.uml2.uml.UMLPackage;

public class FlowUtil {
	/**
	 * Ties the item flow presentation to the connector presentation: same diagram, and as model
	 * the information flow the connector realizes (else the connector).
	 */
	public static void attach(EObject connectorPo, ItemFlowPresentation flowPo) {
		// The presentation must be a connector presentation; anything else throws here.
		ConnectorPresentation connector = (ConnectorPresentation)connectorPo;
		EObject model = connector.getModelObject();
		if (model != null) {
			// When several information flows realize the connector, only the first one found is
			// used.
			Iterator<InformationFlow> flows = InverseReferences.INSTANCE.findReferencing(model, UMLPackage.Literals.INFORMATION_FLOW__REALIZING_CONNECTOR, InformationFlow.class).iterator();
			flowPo.setModel(flows.hasNext() ? flows.next() : model);
		}
		flowPo.setConnector(connector);
		flowPo.setDiagram(connector.apa());
	}
}
