/*
 * Runs the SysML importer end to end: on the example file, on a zipped copy of it and on small MD
 * files written to a temporary directory. It checks the resulting host model and the warnings.
 * Each test goes through run, which gives the import a fresh project, so the assertions read that
 * import's model from the first root of the project's model resource. write builds input files
 * with the importer's own resource set. labels reduces each warning to the label of the element it
 * rejected.
 */
package app.sysml.convert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.astah.platform.HostPlatform;
import net.astah.project.Project;
import net.astah.sysml15.sysml.SysMLPackage;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.AggregationKind;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.InstanceSpecification;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.UMLPackage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SysMLImporterTest {
	/**
	 * Resolved against the working directory, so the tests must run from the directory that holds
	 * the example folder.
	 */
	private static final File SAMPLE = new File("example/sample.mdxml");

	/**
	 * JUnit creates a new directory for each test; the zip and the written MD files go there.
	 */
	@TempDir
	Path dir;

	/**
	 * Reassigned by every run call; the assertions after a run read this project.
	 */
	private Project project;

	@BeforeAll
	static void init() {
		HostPlatform.init();
	}

	@Test
	void importsSample() {
		Diagnostic result = run(new SysMLImporter.SysMLImporterFactory(), URI.createFileURI(SAMPLE.getAbsolutePath()));
		Model model = assertSample(result);

		Class vehicle = (Class) model.getOwnedType("Vehicle");
		assertNotNull(vehicle.getAppliedStereotype("SysML::Block"));
		Class requirement = (Class) model.getOwnedType("Speed limit");
		// The requirement's id is read as a stereotype property value on the copied class, so the
		// application had to be copied along with its base element.
		assertEquals("R1", requirement.getValue(requirement.getAppliedStereotype("SysML::Requirement"), "id"));
		assertNotNull(model.getPackagedElement("fuelFlow").getAppliedStereotype("SysML::ItemFlow"));
		// Parts and references get associations, values do not
		assertNotNull(vehicle.getOwnedAttribute("engine", null).getAssociation());
		assertNotNull(vehicle.getOwnedAttribute("driver", null).getAssociation());
		assertNull(vehicle.getOwnedAttribute("speed", null).getAssociation());
		// Constraint parameter ports become properties; MD customization applications stay behind
		Property parameter = ((Class) model.getOwnedType("Newton")).getOwnedAttribute("F", null);
		// The eClass comparison is exact, so a copy of any subclass of Property would fail here.
		assertEquals(UMLPackage.Literals.PROPERTY, parameter.eClass());
		assertTrue(parameter.getAppliedStereotypes().isEmpty());
		assertEquals(4, project.getDiagrams().size());
	}

	@Test
	void importsZippedSample() throws IOException {
		// The archive holds a single entry that keeps the plain file's name.
		File zip = dir.resolve("sample.mdzip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry(SAMPLE.getName()));
			Files.copy(SAMPLE.toPath(), out);
		}
		// The zip factory's import must pass the same assertSample checks as the plain file.
		Model model = assertSample(run(new SysMLImporter.SysMLZipImporterFactory(), URI.createFileURI(zip.getPath())));
		assertNotNull(model.getOwnedType("Vehicle").getAppliedStereotype("SysML::Block"));
	}

	private Model assertSample(Diagnostic result) {
		// Exactly WARNING: an error, or a run with only infos, fails here; the three rejections
		// below supply the warnings.
		assertEquals(Diagnostic.WARNING, result.getSeverity());
		// Each label is the element's class name, a space, then its qualified name, as
		// elementLabels builds it; the list order is the order in which the filter rejected them.
		assertEquals(List.of("Artifact Sample::build.jar", "Component Sample::Controller", "Class Sample::Helper"), labels(result));
		Model model = (Model) project.getModelResource().getContents().get(0);
		assertEquals("Sample", model.getName());
		// SysML must be the only applied profile; applications of profiles known only to the
		// source are dropped by the filter.
		assertEquals(List.of("SysML"), model.getProfileApplications().stream().map(a -> a.getAppliedProfile().getName()).toList());
		for (String rejected : List.of("build.jar", "Controller", "Helper")) {
			assertNull(model.getPackagedElement(rejected));
		}
		return model;
	}

	@Test
	void refusesModelWithoutSysML() throws IOException {
		// No profile is applied, so the file carries no SysML.
		URI file = write(false, (model, resource) -> model.createOwnedClass("A", false));
		Diagnostic result = run(new SysMLImporter.SysMLImporterFactory(), file);
		assertEquals(Diagnostic.ERROR, result.getSeverity());
		assertEquals(SysMLImporterMessages.MDSysMLImporter_nonSysMLModel, result.getChildren().get(0).getMessage());
		// checkResource fails before run creates the target model, so the project's model resource
		// stays empty.
		assertTrue(project.getModelResource().getContents().isEmpty());
	}

	@Test
	void appliesProfileToSysMLRoots() throws IOException {
		// The Block application is added as a root of the resource while the model has no SysML
		// profile applied, so the importer has to apply it itself.
		URI file = write(false, (model, resource) -> {
			EClass block = (EClass) SysMLPackage.eINSTANCE.getEClassifier("Block");
			EObject application = EcoreUtil.create(block);
			application.eSet(block.getEStructuralFeature("base_Class"), model.createOwnedClass("A", false));
			resource.getContents().add(application);
		});
		Diagnostic result = run(new SysMLImporter.SysMLImporterFactory(), file);
		// INFO rather than WARNING: the applied profile is reported as information that names
		// model M.
		assertEquals(Diagnostic.INFO, result.getSeverity());
		assertTrue(result.getChildren().get(0).getMessage().contains("Model M"));
		Model model = (Model) project.getModelResource().getContents().get(0);
		assertEquals(List.of("SysML"), model.getProfileApplications().stream().map(a -> a.getAppliedProfile().getName()).toList());
		assertNotNull(model.getOwnedType("A").getAppliedStereotype("SysML::Block"));
	}

	@Test
	void filtersFaults() throws IOException {
		// With sysml true, both the SysML profile and the MD profile are applied, so stereotypes
		// from either can be used below.
		URI file = write(true, (model, resource) -> {
			Class block = model.createOwnedClass("B", false);
			block.applyStereotype(block.getApplicableStereotype("SysML::Block"));
			// A reference to a rejected class is dropped
			block.createOwnedAttribute("h", model.createOwnedClass("H", false));
			Class constraint = model.createOwnedClass("C", false);
			constraint.applyStereotype(constraint.getApplicableStereotype("SysML::ConstraintBlock"));
			// A part property on a constraint block: rejected
			Property part = constraint.createOwnedAttribute("p", block);
			part.setAggregation(AggregationKind.COMPOSITE_LITERAL);
			part.applyStereotype(mdStereotype(part, "PartProperty"));
			// An empty "Unit Imports" package: rejected
			model.createNestedPackage("Unit Imports").createPackageImport(model);
			// An instance keeps only its block classifier
			InstanceSpecification instance = (InstanceSpecification) model.createPackagedElement("i", UMLPackage.Literals.INSTANCE_SPECIFICATION);
			instance.getClassifiers().addAll(List.of(block, constraint));
			// A template signature: ignored
			model.createNestedPackage("lib").createOwnedTemplateSignature(UMLPackage.Literals.TEMPLATE_SIGNATURE);
		});
		Diagnostic result = run(new SysMLImporter.SysMLImporterFactory(), file);
		// The template signature is dropped through ignore, which adds no diagnostic, so only
		// three labels appear.
		assertEquals(List.of("Class M::H", "Property M::C::p", "Package M::Unit Imports"), labels(result));
		Model model = (Model) project.getModelResource().getContents().get(0);
		assertTrue(((Class) model.getOwnedType("C")).getOwnedAttributes().isEmpty());
		assertNull(model.getNestedPackage("Unit Imports"));
		assertNull(model.getNestedPackage("lib").getOwnedTemplateSignature());
		Class block = (Class) model.getOwnedType("B");
		assertNotNull(block.getAppliedStereotype("SysML::Block"));
		// The property is kept, but its type is unset because H was not copied and references to
		// uncopied source objects are dropped.
		assertNull(block.getOwnedAttribute("h", null).getType());
		// constraint must be left out of the copied instance's classifiers, leaving block alone.
		assertEquals(List.of(block), ((InstanceSpecification) model.getPackagedElement("i")).getClassifiers());
	}

	// The labels of the rejected elements
	private static List<String> labels(Diagnostic result) {
		// Keeps each message up to the first " is "; a message without it makes indexOf return -1
		// and substring throw.
		return result.getChildren().stream().map(d -> d.getMessage().substring(0, d.getMessage().indexOf(" is "))).toList();
	}

	private static Stereotype mdStereotype(Property property, String name) {
		// Resolves the MD profile at SysmlStereotypes.profileElementUri in the property's resource
		// set, where write loaded it when applying it.
		return ((Profile) property.eResource().getResourceSet().getEObject(SysmlStereotypes.profileElementUri, true)).getOwnedStereotype(name);
	}

	private Diagnostic run(ImporterFactoryProvider2.ImporterFactory factory, URI file) {
		// A new project for each run keeps the models of two imports in one test apart.
		project = new Project();
		return factory.create().run(project, file);
	}

	// Writes an MD file through the importer's own resource set and metadata.
	private URI write(boolean sysml, BiConsumer<Model, Resource> content) throws IOException {
		// The importer's resource set carries its registrations, so the file is written with the
		// content type and profile URIs that the import will read.
		ResourceSet resourceSet = new SysMLImporter.SysMLImporterFactory().create().getResourceSet();
		// Every call writes m.mdxml in this test's directory.
		Resource resource = resourceSet.createResource(URI.createFileURI(dir.resolve("m.mdxml").toString()), UmlImporterBase.MD_CONTENT_TYPE);
		Model model = UMLFactory.eINSTANCE.createModel();
		model.setName("M");
		resource.getContents().add(model);
		if (sysml) {
			model.applyProfile(SysMLProfiles.loadProfile(resourceSet));
			model.applyProfile((Profile) resourceSet.getEObject(SysmlStereotypes.profileElementUri, true));
		}
		content.accept(model, resource);
		// save(null) writes with the resource's default options.
		resource.save(null);
		return resource.getURI();
	}
}
