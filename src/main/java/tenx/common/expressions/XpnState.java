package tenx.common.expressions;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import tenx.common.BaseRuntimeState;
import tenx.common.StateNotFoundException;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.expressions.operators.XopBase;
import tenx.common.expressions.operators.XopTypes;
import tenx.common.utils.Snippets;
import tenx.common.utils.datetime.DateTimeUtilities;
import tenx.common.utils.logs.Tracer;

/**
 * This class holds the complete state during the expression parsing and processing life
 * XpnState will hold the mapping between xpn reserved key words and the objects like XfnBase, ...
 * @see XfnBase
 * @see XopBase
 */
public class XpnState {
    /**
     * This lis holds all the reserved keys to which no user operation is permitted
     */
    public static final List<String> RESTRICTED_KEYS = Arrays.asList(new String[]{
        XpnConstants.XPN_STATE_KEY_DATETIME
    });
    private static final String _className = "ExpressionState";
    /**
     * This hashmap will hold -- if needed -- state information
     */
    private Map<String, BaseRuntimeState> _states;
    /**
     * This hashmap will hold function list supplied at runtime
     */
    private HashMap<String, Class<? extends XfnBase>> _functionMap;
    /**
     * This hashmap will hold operator list supplied at runtime
     */
    private HashMap<String, Class<? extends XopBase>> _operatorMap;

    /**
     * Filled only by initialize(), which appends and never clears. A second call adds duplicates,
     * which does not change the contains() lookups.
     */
    public ArrayList<String> _FUNCTIONS  = new ArrayList<>();
    public ArrayList<String> _BINARY_OPERATORS = new ArrayList<>();
    public ArrayList<String> _UNARY_OPERATORS = new ArrayList<>();

    private String _appName;
    private Tracer _t;
    private boolean _initialized = false;

    /**
     * Constructor
     * @param states
     */
    public XpnState(Map<String, BaseRuntimeState> states, HashMap<String,
            Class<? extends XfnBase>> functionMap, HashMap<String, Class<? extends XopBase>> operatorMap, String appName) throws Exception {

        // Both maps must be non-empty and appName non-blank, otherwise this throws. The caller's
        // states are copied into a new map, so later additions to the caller's map are not seen
        // here.
        Snippets.ThrowIfNullOrEmptyMap(functionMap, "'functionMap' cannot be null or empty!");
        _functionMap = functionMap;
        Snippets.ThrowIfNullOrEmptyMap(operatorMap, "'operatorMap' cannot be null or empty!");
        _operatorMap = operatorMap;
        Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!!");
        _appName = appName;

        _t = new Tracer(_appName, _className);
        _states = new HashMap<>();
        if (states != null) {
            _states.clear();
            _states.putAll(states);
        }
        // Runs after the caller's states are copied, so any supplied "datetime-state" entry is
        // replaced by a fresh one.
        internalInitialize();
    }

    public XpnState(HashMap<String, Class<? extends XfnBase>> functionMap,
                    HashMap<String, Class<? extends XopBase>> operatorMap, String appName) throws Exception {
        this(null, functionMap, operatorMap, appName);
    }

    /**
     * The datetime state is captured once, at construction. Every expression using this state sees
     * the same "now".
     */
    private void internalInitialize() throws Exception {
        final String my_name = "initialize";
        XpnDateTimeState xdts = new XpnDateTimeState();
        _states.put(XpnConstants.XPN_STATE_KEY_DATETIME, xdts);
        _t.debug(my_name, "initialize done !");
    }

    private void loadOperatorsLists() throws Exception {
        XopBase xop;
        for (Class<? extends XopBase> op : _operatorMap.values()) {
            // Each operator class needs a public (XpnState, String) constructor, or getConstructor
            // throws. One instance per class is built only to read its type and symbol. It
            // receives this state while _initialized is still false.
            Constructor<? extends XopBase> ctor = op.getConstructor(XpnState.class, String.class);
            xop = ctor.newInstance(this, _appName);
            XopTypes xopType = xop.getOperatorType();
            switch (xopType) {
                case BINARY:
                    _BINARY_OPERATORS.add(xop.getOperatorSymbol());
                    break;
                case UNARY:
                    _UNARY_OPERATORS.add(xop.getOperatorSymbol());
                    break;
                default:
                    // An operator of any type other than BINARY or UNARY aborts loading.
                    throw new IllegalArgumentException("Unknown operator type " + xopType.toString() + " encountered!!");
            }
        }
    }

    private void loadFunctionsList() {
        _FUNCTIONS.addAll(_functionMap.keySet());
    }

    /**
     * Call once after construction. The is*Operator, isFunction, getState, tryGetState, getStates
     * and containsKeys methods throw IllegalStateException until this has run.
     */
    public void initialize() throws Exception {
        loadFunctionsList();
        loadOperatorsLists();

        _initialized = true;
    }

    private void throwIfNotInitialized() {
        if (!_initialized) {
            throw new IllegalStateException("Please call initialize() before calling this method!");
        }
    }

    /**
     * This method will validate if a given operator is a binary operator and return true for binary operators
     * @param operator
     * @return
     */
    public boolean isBinaryOperator(String operator) {
        throwIfNotInitialized();
        return _BINARY_OPERATORS.contains(operator);

    }
    /**
     * This method will validate if a given operator is a unary operator and return true for unary operators
     * @param operator
     * @return
     */
    public boolean isUnaryOperator(String operator) {
        throwIfNotInitialized();
        return _UNARY_OPERATORS.contains(operator);
    }
    /**
     * This method will validate if a given operator is a known operator symbol and return true for known operator symbols
     * @param operator
     * @return
     */
    public boolean isOperator(String operator) {
        throwIfNotInitialized();
        return isBinaryOperator(operator) || isUnaryOperator(operator);
    }
    /**
     * This method will validate if a "key" is a function by looking up the function list passed to constructor and return true for functions
     * @param function
     * @return
     */
    public boolean isFunction(String function) {
        throwIfNotInitialized();
        return _FUNCTIONS.contains(function);
    }

    public Map<String, BaseRuntimeState> getStates() throws Exception {
        throwIfNotInitialized();
        return _states;
    }

    /**
     * This method will return the state associated with a given key
     * @param key
     * @return
     */
    public Object getState(String key) throws StateNotFoundException {
        throwIfNotInitialized();

        // A key mapped to null returns null rather than throwing, because presence is checked, not
        // value.
        if (_states.containsKey(key)) {
            return _states.get(key);
        }
        throw new StateNotFoundException(key + " is not found in expression state! ");
    }
    /**
     * This method will return the state associated with a given key, or null if there is none
     * @param key
     * @return
     */
    public Object tryGetState(String key) throws StateNotFoundException {
        throwIfNotInitialized();

        // Returns null for an absent key instead of throwing.
        return _states.get(key);

    }

    /**
     * Unlike containsKeys, this works before initialize().
     */
    public boolean containsState(String key) throws StateNotFoundException {
        return _states.containsKey(key);
    }
    /**
     * This method will store the state under a given key, unless the key is restricted
     * @param key
     * @param value
     */
    public void putState(String key, BaseRuntimeState value) {
        // Only keys in RESTRICTED_KEYS are refused, so the datetime state cannot be replaced. This
        // works before initialize(), and a null value is stored as is.
        if (!RESTRICTED_KEYS.contains(key)) {
            _states.put(key, value);
        } else {
            throw new IllegalArgumentException(key + " is a restricted key and cannot be externally modified!");
        }
    }
    /**
     * This method will check whether or not all the keys exists
     * @param keys
     * @return
     */
    public boolean containsKeys(String... keys) {
        throwIfNotInitialized();

        boolean contains = true;
        // An empty key list yields true.
        for (String key: keys) {
            if (!_states.containsKey(key)) {
                contains = false;
                break;
            }
        }
        return contains;
    }

    /**
     * Returns the live map. Entries added after initialize() do not reach _FUNCTIONS.
     */
    public HashMap<String, Class<? extends XfnBase>> getFunctionMap() {
        return _functionMap;
    }

    public HashMap<String, Class<? extends XopBase>> getOperatorMap() {
        return _operatorMap;
    }

    /**
     * This class will hold time related absolute values
     */
    public class XpnDateTimeState extends BaseRuntimeState {
        private DateTime _now;
        private DateTime _yesterday;

        public XpnDateTimeState() throws Exception {
            _now = DateTimeUtilities.GetNowAsDateTime();
            // Exactly 24 elapsed hours before now. Across a daylight-saving change this differs
            // from the same clock time on the previous day.
            _yesterday = _now.minusHours(24);
        }
        public DateTime now() {
            return _now;
        }

        public DateTime yesterday() {
            return _yesterday;
        }
    }
}
