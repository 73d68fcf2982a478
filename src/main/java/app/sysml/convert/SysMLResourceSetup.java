/*
 * Supplies two factories that each build a new EmfResourceSet and map the "*" extension to one
 * resource factory, so every resource the set loads goes through it: PathmapMetaDataFactory for
 * one, SysmlMetaDataFactory for the other.
 */
package app.sysml.convert;

public class SysMLResourceSetup extends EmfResourceSet {


	public static class SysMLResourceSetProvider implements ImporterFactoryProvider.ImporterFactory {

		@Override
		public ImporterFactoryProvider createResourceSet() {
			EmfResourceSet resourceSet = new EmfResourceSet();
			resourceSet.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new PathmapMetaDataFactory()); //$NON-NLS-1$
			return resourceSet;
		}

	}

	public static class MappingResourceSetProvider implements ImporterFactoryProvider.ImporterFactory {

		@Override
		public ImporterFactoryProvider createResourceSet() {
			EmfResourceSet resourceSet = new EmfResourceSet();
			// Each call builds a separate set, so registrations never leak between sets.
			resourceSet.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new SysmlMetaDataFactory()); //$NON-NLS-1$
			return resourceSet;
		}

	}
}
