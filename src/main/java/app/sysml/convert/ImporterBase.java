package app.sysml.convert;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.BasicDiagnostic;
import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * What import and export share: the resource set, the options, the diagnostics and the copier hook.
 */
public abstract class ImporterBase extends EmfResourceSet implements ImporterFactoryProvider2 {
	protected static final String DIAGNOSTIC_SOURCE = "app.sysml.convert"; //$NON-NLS-1$

	private final Map<Object, Object> options = new HashMap<>();

	/**
	 * One diagnostic per instance. run adds to it and returns it, so a second run also reports the
	 * entries of the first.
	 */
	private final BasicDiagnostic diagnostics = new BasicDiagnostic(DIAGNOSTIC_SOURCE, 0, "", null); //$NON-NLS-1$

	public Map<Object, Object> getOptions() {
		return options;
	}

	public Diagnostic getDiagnostics() {
		return diagnostics;
	}

	/**
	 * Hook for the copier that run uses; the base gives EMF's plain Copier.
	 */
	protected EcoreUtil.Copier createCopier() {
		return new EcoreUtil.Copier();
	}
}
