/*
 * Checks how both resource set providers read and write SysML XMI. On load they remap the legacy
 * SysML namespace and element names and resolve profile hrefs to the bundled pathmap profile; on
 * save they map them back. SysmlExtendedMetaData's URI mapping is checked in both directions on
 * its own. The id mapping tables are read directly, and a missing table must surface as
 * IOException. load builds each document in memory and save writes it to a string, so no file is
 * read or written.
 */
package app.sysml.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.astah.platform.HostPlatform;
import net.astah.sysml15.sysml.requirements.Requirement;
import net.astah.sysml15.sysml.requirements.RequirementsPackage;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.uml2.uml.ElementImport;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Stereotype;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J6 (SysML XMI metadata), J7 (resource set providers) and J8 (mapping tables).
 */
class SysmlMetaDataTest {
	/**
	 * NEW and LEGACY are the two public SysML profile locations that files may name; PATHMAP is
	 * the bundled profile that hrefs resolve to.
	 */
	private static final String NEW = "http://www.omg.org/spec/SysML/20161101/SysML.xmi"; //$NON-NLS-1$
	private static final String LEGACY = "http://www.omg.org/spec/SysML/20150709/SysML.xmi"; //$NON-NLS-1$
	private static final String PATHMAP = "pathmap://SysML15_PROFILES/SysML.profile.uml"; //$NON-NLS-1$

	@BeforeAll
	static void setUp() {
		HostPlatform.init();
	}

	private static Resource load(ImporterFactoryProvider.ImporterFactory provider, String body) throws IOException {
		ResourceSet resourceSet = provider.createResourceSet().getResourceSet();
		// The URI only names the resource; its content comes from the stream passed to load below.
		Resource resource = resourceSet.createResource(URI.createURI("file:/tmp/test.xmi")); //$NON-NLS-1$
		// Wraps body in an XMI root that declares the xmi, uml and SysML prefixes, so bodies can
		// use them directly.
		String xmi = "<xmi:XMI xmi:version=\"20131001\" xmlns:xmi=\"http://www.omg.org/spec/XMI/20131001\"" //$NON-NLS-1$
				+ " xmlns:uml=\"http://www.eclipse.org/uml2/5.0.0/UML\" xmlns:SysML=\"http://www.omg.org/spec/SysML/20181001/SysML\">" //$NON-NLS-1$
				+ body + "</xmi:XMI>"; //$NON-NLS-1$
		// With empty options, any remapping has to come from the provider's resource set, not from
		// load options.
		resource.load(new ByteArrayInputStream(xmi.getBytes(StandardCharsets.UTF_8)), Map.of());
		return resource;
	}

	private static String save(Resource resource) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		resource.save(out, Map.of());
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void readsAndWritesRemappedSysml() throws IOException {
		// The body names the legacy profile and uses a legacy element name with capitalized Id and
		// Text attributes; the mapping provider must read it as a SysML Requirement with id and
		// text.
		Resource resource = load(new SysMLResourceSetup.MappingResourceSetProvider(),
				"<uml:Model xmi:id=\"m\" name=\"M\"><packagedElement xmi:type=\"uml:Class\" xmi:id=\"c\" name=\"R1\"/>" //$NON-NLS-1$
						+ "<profileApplication xmi:id=\"pa\"><appliedProfile href=\"" + LEGACY + "#_md_SysML\"/></profileApplication></uml:Model>" //$NON-NLS-1$ //$NON-NLS-2$
						+ "<SysML:functionalRequirement xmi:id=\"r\" base_Class=\"c\" Id=\"R-1\" Text=\"shall work\"/>"); //$NON-NLS-1$
		// Index 1: the requirement follows the model among the resource's roots.
		Requirement requirement = assertInstanceOf(Requirement.class, resource.getContents().get(1));
		assertEquals("R-1", requirement.eGet(RequirementsPackage.Literals.REQUIREMENT__ID)); //$NON-NLS-1$
		assertEquals("shall work", requirement.eGet(RequirementsPackage.Literals.REQUIREMENT__TEXT)); //$NON-NLS-1$
		Model model = (Model) resource.getContents().get(0);
		assertEquals("SysML", model.getAppliedProfiles().get(0).getName()); //$NON-NLS-1$

		// Saving maps everything back: the legacy namespace, the capitalized attribute names and
		// the legacy profile href all reappear.
		String xmi = save(resource);
		assertTrue(xmi.contains("xmlns:SysML=\"http://www.omg.org/spec/SysML/20150709/SysML\""), xmi); //$NON-NLS-1$
		assertTrue(xmi.contains("Id=\"R-1\"") && xmi.contains("Text=\"shall work\""), xmi); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(xmi.contains(LEGACY + "#_md_SysML"), xmi); //$NON-NLS-1$
	}

	@Test
	void bothProvidersResolveTheProfileUriToThePathmapAndWriteItBack() throws IOException {
		// Both providers must behave alike here, so the same body runs through each.
		for (ImporterFactoryProvider.ImporterFactory provider : new ImporterFactoryProvider.ImporterFactory[] {
				new SysMLResourceSetup.SysMLResourceSetProvider(), new SysMLResourceSetup.MappingResourceSetProvider() }) {
			Resource resource = load(provider, "<uml:Model xmi:id=\"m\" name=\"M\"><elementImport xmi:id=\"i\">" //$NON-NLS-1$
					+ "<importedElement xmi:type=\"uml:Stereotype\" href=\"" + NEW + "#_SysML_TestCase\"/></elementImport></uml:Model>"); //$NON-NLS-1$ //$NON-NLS-2$
			ElementImport elementImport = ((Model) resource.getContents().get(0)).getElementImports().get(0);
			// eGet with resolve set to false returns the unresolved proxy, so its URI shows where
			// the href was redirected before anything is loaded.
			EObject proxy = (EObject) elementImport.eGet(elementImport.eClass().getEStructuralFeature("importedElement"), false); //$NON-NLS-1$
			assertEquals(PATHMAP + "#_SysML_TestCase", ((InternalEObject) proxy).eProxyURI().toString()); //$NON-NLS-1$
			// getImportedElement resolves the proxy, which loads the pathmap profile.
			assertEquals("TestCase", assertInstanceOf(Stereotype.class, elementImport.getImportedElement()).getName()); //$NON-NLS-1$
			// The pathmap URI is not written out; the href goes back to its NEW form.
			assertTrue(save(resource).contains("href=\"" + NEW + "#_SysML_TestCase\"")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	void mapsProfileUrisBothWays() {
		// Built on the global package registry, so it needs no resource set.
		SysmlExtendedMetaData metaData = new SysmlExtendedMetaData(EPackage.Registry.INSTANCE);
		// One direction maps the pathmap to NEW and the new Block id to its legacy id; the other
		// maps the legacy id back to the pathmap.
		assertEquals(URI.createURI(NEW), metaData.mapPublicUri(URI.createURI(PATHMAP)));
		assertEquals(URI.createURI(LEGACY + "#_md_Block"), metaData.mapPublicUri(URI.createURI(NEW + "#_SysML_Block"))); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(URI.createURI(PATHMAP + "#_SysML_Block"), metaData.mapResourceUri(URI.createURI(LEGACY + "#_md_Block"))); //$NON-NLS-1$ //$NON-NLS-2$
		// A third SysML namespace URI, neither NEW nor LEGACY, must also map to the pathmap.
		assertEquals(URI.createURI(PATHMAP), metaData.mapResourceUri(URI.createURI("http://www.omg.org/spec/SysML/20181001/SysML.xmi"))); //$NON-NLS-1$
		// MD files name the legacy profile by its archive.
		assertEquals(URI.createURI(PATHMAP + "#_SysML_Block"), metaData.mapResourceUri(URI.createURI("file:/md/SysML Profile.mdzip#_md_Block"))); //$NON-NLS-1$ //$NON-NLS-2$
		// Two new ids share one legacy id: reading it back gives the shorter one.
		assertEquals(URI.createURI(PATHMAP + "#_SysML_NestedConnectorEnd.propertyPath"), //$NON-NLS-1$
				metaData.mapResourceUri(URI.createURI(LEGACY + "#_md_ElementPropertyPath.propertyPath"))); //$NON-NLS-1$
		// TestCase must come back unchanged, unlike Block above.
		assertEquals(URI.createURI(NEW + "#_SysML_TestCase"), metaData.mapPublicUri(URI.createURI(NEW + "#_SysML_TestCase"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void loadsTheMappingTables() {
		// Looks up three tables by new id; the third maps _SysML_InterfaceBlock to an id with
		// another element name, so keys and values need not share a name.
		assertEquals("_md_Block", MappingLoader.loadMappings2().getProperty("_SysML_Block")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("_185_Block", MappingLoader.loadMappings185().getProperty("_SysML_Block")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("_13_FlowSpecification", MappingProperties.loadMappings().getProperty("_SysML_InterfaceBlock")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void aMissingTableIsAnIoErrorNotACrash() {
		// openResource must report the absent table as a checked IOException, not as a runtime
		// exception.
		assertThrows(IOException.class, () -> MappingProperties.openResource(MappingLoader.class, "model/md/Missing.properties")); //$NON-NLS-1$
	}
}
