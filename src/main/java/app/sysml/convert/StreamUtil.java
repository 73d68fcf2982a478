/*
 * Narrows a collection to a typed stream of its elements of one class; nulls fail isInstance and
 * drop out.
 */
package app.sysml.convert;

import java.util.Collection;
import java.util.stream.Stream;

public final class StreamUtil {

	private StreamUtil() {
	}

	public static <T> Stream<T> ofType(Collection<?> collection, Class<T> type) {
		return collection.stream().filter(type::isInstance).map(type::cast);
	}
}
