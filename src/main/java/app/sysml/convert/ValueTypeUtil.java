package app.sysml.convert;

import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Enumeration;

/**
 * Value type test of the diagram export.
 */
public final class ValueTypeUtil {

	private ValueTypeUtil() {
	}

	/**
	 * A «ValueType» that another view draws: enumerations get their own EnumerationView, so a
	 * plain «ValueType» data type is left to the DataTypeView.
	 */
	public static boolean isValueType(DataType dataType) {
		return dataType instanceof Enumeration && ClassifierUtil.isValueType(dataType);
	}
}
