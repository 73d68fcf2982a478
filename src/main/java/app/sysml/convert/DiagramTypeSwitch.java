/*
 * Lets a caller handle each host diagram kind by overriding only the matching case method and
 * calling doSwitch; every case here returns null, so a case left as it is has no effect on the
 * result.
 */
package app.sysml.convert;

import net.astah.jmodel.UMLDiagram;
import net.astah.jmodel.UMLUseCaseDiagram;
import net.astah.sysml15.sysml.notation.SysMLActivityDiagram;
import net.astah.sysml15.sysml.notation.SysMLBlockDefinitionDiagram;
import net.astah.sysml15.sysml.notation.SysMLInternalBlockDiagram;
import net.astah.sysml15.sysml.notation.SysMLParametricDiagram;
import net.astah.sysml15.sysml.notation.SysMLRequirementDiagram;
import net.astah.sysml15.sysml.notation.SysMLSequenceDiagram;
import net.astah.sysml15.sysml.notation.SysMLStateMachineDiagram;

/**
 * Switch over the host diagram kinds: the most specific case first; a null case result falls
 * through to the case of the super type, and doSwitch gives null when no case answers.
 */
public class DiagramTypeSwitch<T> {

	/**
	 * The order of the checks decides which case answers a diagram that is an instance of several
	 * kinds: parametric, internal block, requirement, block definition, use case, state machine,
	 * activity, then sequence.
	 */
	public T doSwitch(UMLDiagram diagram) {
		T result = null;
		if (diagram instanceof SysMLParametricDiagram) {
			result = caseParametricDiagram((SysMLParametricDiagram) diagram);
		}
		if (result == null && diagram instanceof SysMLInternalBlockDiagram) {
			result = caseInternalBlockDiagram((SysMLInternalBlockDiagram) diagram);
		}
		if (result == null && diagram instanceof SysMLRequirementDiagram) {
			result = caseRequirementDiagram((SysMLRequirementDiagram) diagram);
		}
		if (result == null && diagram instanceof SysMLBlockDefinitionDiagram) {
			result = caseBlockDefinitionDiagram((SysMLBlockDefinitionDiagram) diagram);
		}
		// Use case diagrams are the only kind tested against a UML diagram type rather than a
		// SysML one.
		if (result == null && diagram instanceof UMLUseCaseDiagram) {
			result = caseUseCaseDiagram((UMLUseCaseDiagram) diagram);
		}
		if (result == null && diagram instanceof SysMLStateMachineDiagram) {
			result = caseStateMachineDiagram((SysMLStateMachineDiagram) diagram);
		}
		if (result == null && diagram instanceof SysMLActivityDiagram) {
			result = caseActivityDiagram((SysMLActivityDiagram) diagram);
		}
		if (result == null && diagram instanceof SysMLSequenceDiagram) {
			result = caseSequenceDiagram((SysMLSequenceDiagram) diagram);
		}
		// A null diagram fails every instanceof test and so yields null, as does a diagram of none
		// of these kinds.
		return result;
	}

	/**
	 * Returning null here passes the diagram on to the next matching check in doSwitch.
	 */
	public T caseUseCaseDiagram(UMLUseCaseDiagram diagram) {
		return null;
	}

	public T caseRequirementDiagram(SysMLRequirementDiagram diagram) {
		return null;
	}

	public T caseBlockDefinitionDiagram(SysMLBlockDefinitionDiagram diagram) {
		return null;
	}

	public T caseInternalBlockDiagram(SysMLInternalBlockDiagram diagram) {
		return null;
	}

	public T caseParametricDiagram(SysMLParametricDiagram diagram) {
		return null;
	}

	public T caseStateMachineDiagram(SysMLStateMachineDiagram diagram) {
		return null;
	}

	public T caseActivityDiagram(SysMLActivityDiagram diagram) {
		return null;
	}

	public T caseSequenceDiagram(SysMLSequenceDiagram diagram) {
		return null;
	}
}
