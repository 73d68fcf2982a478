package app.sysml.convert;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to load the Mappings file.
 *
 */
public class MappingProperties {

	private static final Logger logger = LoggerFactory.getLogger(MappingProperties.class);

	/**
	 * load the mappings file.
	 *
	 * @return a Properties containing the mappings, could be empty
	 */
	public static Properties loadMappings() {
		Properties properties = new Properties();
		// A missing resource is not caught here, since openResource reports it only as an
		// IOException or a failed stream open.
		try (InputStream stream = openResource(MappingProperties.class, "model/SysMLMappingsTo13.properties")) {
			properties.load(stream);
		} catch (IOException e) {
			// Load failures are only logged, so callers get an empty or partial Properties rather
			// than an exception.
			logger.warn("Failed to load mapping file", e);
		}
		return properties;
	}

	/**
	 * Opens a resource, first through the class loader of the given class,
	 * then relative to the location of that class.
	 *
	 * @param onBehalfClass the class to use for the resource loader
	 * @param resource      any path e.g. 'model/foo.properties'
	 * @return InputStream
	 * @throws IOException if anything went wrong, URL constructing errors
	 *                     ...
	 */
	protected static InputStream openResource(//
			Class<?> onBehalfClass, //
			String resource//
	) throws IOException {

		InputStream resourceAsStream = onBehalfClass.getClassLoader().getResourceAsStream(resource);
		// The class location fallback covers running from an unpacked directory where the class
		// loader misses the resource.
		if (resourceAsStream == null) { // not found by the class loader, resolve against the class location
			try {
				resourceAsStream = resolveResourceUrl(onBehalfClass, resource).openStream();
			} catch (IllegalArgumentException | URISyntaxException e) {
				// URI and argument errors are wrapped so callers only handle IOException.
				throw new IOException(e);
			}
		}

		return resourceAsStream;
	}

	private static URL resolveResourceUrl(Class<?> onBehalfClass, String resource)
			throws URISyntaxException, MalformedURLException, IllegalArgumentException {
		URL url = ClassLocationResolver.locate(onBehalfClass);

		if (url != null && "file".equalsIgnoreCase(url.getProtocol())) { //$NON-NLS-1$
			Path p = Paths.get(url.toURI());
			// Without plugin.xml the location is taken as a class output folder, such as
			// bin/classes, under the project root.
			if (!Files.exists(p.resolve("plugin.xml"))) { //$NON-NLS-1$
				// No plugin.xml here: use the directory two levels up as the base
				url = p.getParent().getParent().toUri().toURL();
			}
		}

		if (url == null) {
			throw new IllegalArgumentException("no location for " + onBehalfClass); //$NON-NLS-1$
		}
		return url.toURI().resolve(resource).toURL();
	}
}
