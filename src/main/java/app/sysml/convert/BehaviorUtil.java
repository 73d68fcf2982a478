package app.sysml.convert;

import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.BehavioredClassifier;
import org.eclipse.uml2.uml.Element;

public class BehaviorUtil {
	/** The nearest owner of the behavior that is a behaviored classifier, or null. */
	public static BehavioredClassifier findContext(Behavior behavior) {
		// Starts at the owner, so the behavior itself never counts as its own context.
		for (Element owner = behavior.getOwner(); owner != null; owner = owner.getOwner()) {
			if (owner instanceof BehavioredClassifier) {
				return (BehavioredClassifier)owner;
			}
		}
		return null;
	}
}
