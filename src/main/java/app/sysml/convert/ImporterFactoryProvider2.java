package app.sysml.convert;

import net.astah.project.Project;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.URI;

/**
 * An importer or exporter that the host runs on one of its projects and a file.
 */
public interface ImporterFactoryProvider2 extends ImporterFactoryProvider {

	/**
	 * Imports {@code file} into the project, or exports the project to {@code file}.
	 */
	Diagnostic run(Project project, URI file);

	/**
	 * Within this interface the name ImporterFactory means this factory, not the one it hides from
	 * ImporterFactoryProvider.
	 */
	interface ImporterFactory {
		ImporterFactoryProvider2 create();
	}
}
