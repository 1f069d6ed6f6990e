/*
 * Dispatches one binary operator over pairs of expression values according to their runtime
 * classes. A static map gives each of eight value classes an index from 0 to 7. Each engine holds
 * an 8-by-8 table of functions for a single operator symbol. Every cell starts as a function that
 * throws, so only pairs registered through addFunction can be evaluated.
 */
package tenx.common.expressions.operators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BinaryOperator;

import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.datatypes.XdtBoolean;
import tenx.common.expressions.datatypes.XdtDate;
import tenx.common.expressions.datatypes.XdtDateTime;
import tenx.common.expressions.datatypes.XdtNumber;
import tenx.common.expressions.datatypes.XdtPeriod;
import tenx.common.expressions.datatypes.XdtString;
import tenx.common.expressions.datatypes.XdtTime;
import tenx.common.expressions.datatypes.XdtUuid;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

public class EvaluationEngine {

	/**
	 * Indices key on the exact class name, so a subclass of a listed type has no entry.
	 */
	final static HashMap<String, Integer> _dataTypes = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;

		{
			put(XdtNumber.class.getName(), 0);
			put(XdtDateTime.class.getName(), 1);
			put(XdtDate.class.getName(), 2);
			put(XdtTime.class.getName(), 3);
			put(XdtString.class.getName(), 4);
			put(XdtBoolean.class.getName(), 5);
			put(XdtPeriod.class.getName(), 6);
			put(XdtUuid.class.getName(), 7);
		}
	};

	private static final String _className = "EvaluationMachine";
	private String _operator;
	private List<List<BinaryOperator<XdtBase>>> truthTable;
	private Tracer _t;
	private String _appName;

	public EvaluationEngine(String operator, String appName) {
		Snippets.ThrowIfNullOrEmptyString(operator, "operator cannot be null or empty!");
		_operator = operator;
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		_t = new Tracer(_appName, _className);
		truthTable = new ArrayList<>();
		initialize();
	}

	private void initialize() {

		String my_name = "initialize";
		BinaryOperator<XdtBase> f = this::throwUnsupportedOperationException;
		int size = _dataTypes.size();

		// Builds size rows of size entries that all share one throwing function, so addFunction
		// can later replace single cells.
		for (int i = 0; i < size; i++) {
			List<BinaryOperator<XdtBase>> row = new ArrayList<>();

			for (int j = 0; j < size; j++) {
				row.add(f);
			}

			truthTable.add(row);
		}

		_t.debug(my_name, "Initalization done..");

	}

	public void addFunction(Class<?> c1, Class<?> c2, BinaryOperator<XdtBase> fun) {

		String my_name = "addFunction";
		// A class outside the map yields null here, and unboxing that null throws
		// NullPointerException.
		int i = _dataTypes.get(c1.getName());
		int j = _dataTypes.get(c2.getName());

		if ((i < _dataTypes.size()) && (j < _dataTypes.size())) {
			// The row is the left operand's type and the column is the right operand's type, and
			// registering the same pair again replaces the earlier function.
			truthTable.get(i).set(j, fun);
			_t.debug(my_name, "Left ==> type :" + c1.getName());
			_t.debug(my_name, "Right ==> type :" + c2.getName());
			_t.debug(my_name, "Function is added at [ " + i + " ][ " + j + " ]");
		} else {
			throw new IllegalStateException("Invalid datatypes are passed..");
		}
	}
        
	private XdtBase throwUnsupportedOperationException(XdtBase l, XdtBase r) {
		throw new IllegalStateException(
				l.getClass().getName() + " " + _operator + " " + r.getClass().getName() + " is not allowed..");
	}

	/**
	 * For example, an XdtNumber on the left and an XdtString on the right select cell [0][4].
	 * Unless that pair was registered, the call throws IllegalStateException naming both classes
	 * and the operator.
	 */
	public XdtBase evaluate(XdtBase left, XdtBase right) {
		int i = _dataTypes.get(left.getClass().getName());
		int j = _dataTypes.get(right.getClass().getName());
		return truthTable.get(i).get(j).apply(left, right);
	}

}
