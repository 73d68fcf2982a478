/*
 * Loads two mapping property sets from classpath resources, opened through the inherited
 * openResource helper; each call builds a fresh Properties.
 */
package app.sysml.convert;

import java.io.IOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MappingLoader extends MappingProperties {
    private static final Logger logger = LoggerFactory.getLogger(MappingProperties.class);
    
    public static Properties loadMappings2 () {
        var p = new Properties();
        try (var is = openResource(MappingLoader.class, "model/md/MDSysMLMappings.properties")) {
            p.load(is);
        }
        catch (IOException e) {
            // A read failure is logged rather than thrown, so callers get the Properties as they
            // stand, possibly empty, and must cope with missing keys.
            logger.warn("Failed to load mapping file", e);
        }
        return p;
    }

    public static Properties loadMappings185 () {
        var p = new Properties();
        try (var is = openResource(MappingLoader.class, "model/md/MDSysMLMappings185.properties")) {
            p.load(is);
        }
        catch (IOException e) {
            logger.warn("Failed to load mapping file", e);
        }
        return p;
    }
}
