// Stand-in for the host: factory of the host's SysML presentations and diagrams.
package net.astah.sysml15.sysml.notation;

import net.astah.jmodel.impl.DiagramImpl;
import net.astah.jmodel.impl.PresentationImpl;

public interface SysMLNotationFactory {
	SysMLNotationFactory eINSTANCE = new SysMLNotationFactory() {};

	default BlockPresentation createBlockPresentation() { return new PresentationImpl.Block(); }
	default RequirementPresentation createRequirementPresentation() { return new PresentationImpl.Requirement(); }
	default TestCasePresentation createTestCasePresentation() { return new PresentationImpl.TestCase(); }
	default ValueTypePresentation createValueTypePresentation() { return new PresentationImpl.ValueType(); }
	default EnumerationPresentation createEnumerationPresentation() { return new PresentationImpl.Enumeration(); }
	default PartPresentation createPartPresentation() { return new PresentationImpl.Part(); }
	default PartPresentation createConstraintPropertyPresentation() { return new PresentationImpl.Part(); }
	default ConstraintParameterPresentation createConstraintParameterPresentation() { return new PresentationImpl.ConstraintParameter(); }
	default ItemFlowPresentation createItemFlowPresentation() { return new PresentationImpl.ItemFlow(); }
	default SysMLBlockDefinitionDiagram createBlockDefinitionDiagram() { return new DiagramImpl.BlockDefinitionDiagram(); }
	default SysMLInternalBlockDiagram createInternalBlockDiagram() { return new DiagramImpl.InternalBlockDiagram(); }
	default SysMLParametricDiagram createParametricDiagram() { return new DiagramImpl.ParametricDiagram(); }
	default SysMLRequirementDiagram createRequirementDiagram() { return new DiagramImpl.RequirementDiagram(); }
	default SysMLUseCaseDiagram createUseCaseDiagram() { return new DiagramImpl.UseCaseDiagram(); }
	default SysMLActivityDiagram createActivityDiagram() { return new DiagramImpl.ActivityDiagram(); }
	default SysMLStateMachineDiagram createStateMachineDiagram() { return new DiagramImpl.StateMachineDiagram(); }
	default SysMLSequenceDiagram createSequenceDiagram() { return new DiagramImpl.SequenceDiagram(); }
}
