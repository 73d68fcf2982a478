package app.sysml.convert;

import org.eclipse.uml2.uml.DataType;

/**
 * Value type test of the diagram export.
 */
public final class ValueTypeUtil {

	private ValueTypeUtil() {
	}

	/**
	 * A data type that carries «ValueType».
	 */
	public static boolean isValueType(DataType dataType) {
		// Delegates, so this test and ClassifierUtil's always agree.
		return ClassifierUtil.isValueType(dataType);
	}
}
