// Stand-in for the host: the host's diagrams, EObjects without EClasses sharing one state.
package net.astah.jmodel.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.uml2.uml.Activity;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.Interaction;
import org.eclipse.uml2.uml.Namespace;
import org.eclipse.uml2.uml.StateMachine;

import net.astah.jmodel.*;
import net.astah.sysml15.sysml.notation.*;

public abstract class DiagramImpl extends MinimalEObjectImpl.Container implements UMLDiagram {
	private String name;
	private Namespace owner;
	private Behavior behavior;
	private final EList<JomtPresentation> presentations = new PresentationImpl.Link(this);

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Namespace getOwner() { return owner; }
	public void setOwner(Namespace owner) { this.owner = owner; }
	public EList<JomtPresentation> getPresentations() { return presentations; }
	public Activity getActivity() { return (Activity)behavior; }
	public void setActivity(Activity a) { behavior = a; }
	public StateMachine getStateMachine() { return (StateMachine)behavior; }
	public void setStateMachine(StateMachine s) { behavior = s; }
	public Interaction getInteraction() { return (Interaction)behavior; }
	public void setInteraction(Interaction i) { behavior = i; }

	public static class ClassDiagram extends DiagramImpl implements UMLClassDiagram {}
	public static class BlockDefinitionDiagram extends DiagramImpl implements SysMLBlockDefinitionDiagram {}
	public static class RequirementDiagram extends DiagramImpl implements SysMLRequirementDiagram {}
	public static class InternalBlockDiagram extends DiagramImpl implements SysMLInternalBlockDiagram {}
	public static class ParametricDiagram extends InternalBlockDiagram implements SysMLParametricDiagram {}
	public static class UseCaseDiagram extends DiagramImpl implements SysMLUseCaseDiagram {}
	public static class ActivityDiagram extends DiagramImpl implements SysMLActivityDiagram {}
	public static class StateMachineDiagram extends DiagramImpl implements SysMLStateMachineDiagram {}
	public static class SequenceDiagram extends DiagramImpl implements SysMLSequenceDiagram {}
}
