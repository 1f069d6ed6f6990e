package tenx.common.expressions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

import tenx.common.BaseRuntimeState;
import tenx.common.expressions.datatypes.XdtBase;
import tenx.common.expressions.functions.XfnBase;
import tenx.common.expressions.functions.XfnFactory;
import tenx.common.expressions.operators.XopBase;
import tenx.common.expressions.operators.XopBinary;
import tenx.common.expressions.operators.XopFactory;
import tenx.common.expressions.operators.XopUnary;
import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * Evaluates an infix expression in three steps: shunting-yard conversion to RPN, a structural
 * check of that RPN, and stack evaluation. Function and operator names come from the maps given to
 * the constructor and are looked up through XpnState.
 */
public class Expression
{
	private static final String _className = "Expression";
	
	private XpnState _xpnState;
	private HashMap<String, Class<? extends XfnBase>> _functionMap;
	private HashMap<String, Class<? extends XopBase>> _operatorMap;
	private Tracer _t;
	private String _appName;
	
	public Expression(HashMap<String, Class<? extends XfnBase>> functionMap,HashMap<String, Class<? extends XopBase>> operatorMap,String appName) throws Exception
	{
		// This variant has no runtime states; null is passed on to XpnState as is.
		this(null, functionMap,operatorMap,appName);
	}
	
	public Expression(Map<String, BaseRuntimeState> states, HashMap<String, Class<? extends XfnBase>> functionMap,HashMap<String, Class<? extends XopBase>> operatorMap, String appName) throws Exception
	{
		// The maps and the app name are checked before the tracer and the state are built, so a
		// bad argument fails first.
		Snippets.ThrowIfNullOrEmptyMap(functionMap, "'functionMap' cannot be null!");
		_functionMap = functionMap;
		
		Snippets.ThrowIfNullOrEmptyMap(operatorMap, "'operatorMap' cannot be null!");
		_operatorMap  = operatorMap;
		
		Snippets.ThrowIfNullOrEmptyString(appName, "appName cannot be null or empty!");
		_appName = appName;
		
		_t = new Tracer(_appName, _className);
		
		// Construct an expression state object.
		// The expression state object will initialize valid functions, operators etc
		_xpnState = new XpnState(states,_functionMap,_operatorMap,_appName);
		// shuntingYard, validate and evaluate all ask this state whether a token is a function or
		// an operator, so it is initialized here, before any parse.
		_xpnState.initialize();
	}
	
	/**
	 * Converts infix text into RPN tokens. Operators are ordered by precedence, a comma ends an
	 * argument, and a function call keeps its "(" as an argument marker. Throws
	 * IllegalStateException on misplaced operators, commas or parentheses.
	 */
	private List<String> shuntingYard (String expression)  throws Exception {
		String my_name = "shuntingYard";
		
	    List<String> outputQueue = new ArrayList<String>();
	    Stack<String> stack      = new Stack<String>();
	    
	    XpnTokenizer tokenizer = new XpnTokenizer(expression, _xpnState, _appName);
 
	    String lastFunction = null;
	    String previousToken = null;
	    
	    _t.debug(my_name, "ShuntingYard Algorithm :");
	    _t.debug(my_name, "Converting expression to RPNs");
	    while (tokenizer.hasNext()) 
	    {
	        String token = tokenizer.next();
	        _t.debug(my_name,"Current Token : " + token);
	        _t.debug(my_name,"Previous Token : " + previousToken);
	        
	        if (_xpnState.isFunction(token)) 
	        {
	        	// The token is function - Add it to the Stack
	            stack.push(token);
	            
	            _t.debug(my_name,"Token : " + token + " is function...");
	            _t.debug(my_name,"Token : " + token + " is pushed to stack");
	        }
	        else if (",".equals(token)) 
	        {
	        	_t.debug(my_name,"Token : " + token);
	        	
	        	// A comma right after an operator means the operator's right operand is missing,
	        	// as in "f(a+,b)". The position backs up over the one-character comma and the
	        	// operator text.
	        	if(_xpnState.isOperator(previousToken))
	        		throw new IllegalStateException ("Missing parameter(s) for operator " + previousToken + " at character position " + (tokenizer.getPosition() - 1 - previousToken.length()));
	        	
	        	// The token is comma. Comma Token means we have reached end of one parameter.
	        	// This parameter is operand of the function
	        	
	        	// Move the element from stack to the output queue till we encounter FIRST opening parenthesis (
	            while (! stack.isEmpty() && ! "(".equals(stack.peek())) {
	            	// Operators of the finished argument go to the output. The "(" stays, because
	            	// later arguments and the closing ")" still need it.
	            	String o = stack.pop();
	            	outputQueue.add(o);
	            	_t.debug(my_name,o + " is popped from stack and added to output queue");
	            }
	            
	            // No opening parenthesis left means the comma is outside any parameter list
	            if (stack.isEmpty()) 
	            {
	                throw new IllegalStateException("Parse error for function " + "'" + lastFunction + "'");
	            }
	        }
	        else if (_xpnState.isOperator(token)) 
	        {
	        	_t.debug(my_name,"Token : " + token + " is operator...");
	        	 
	        	// A binary operator directly after "(" or "," is rejected, because nothing
	        	// precedes it in that list. A unary operator such as "!" needs nothing before it.
	        	if ((",".equals(previousToken) || "(".equals(previousToken)) && !_xpnState.isUnaryOperator(token)) 
	        		throw new IllegalStateException ("Missing parameter(s) for operator " + token + " at character position " + (tokenizer.getPosition() - token.length()));
	        	
	        	// The token is operator. Evaluate the precedence and associativity and take action as per the Shunting yard algorithm
	            XopBase o1 = XopFactory.getOperator(_operatorMap,token, _xpnState, _appName);
	            // o2 is refreshed only when the top of the stack is an operator. The loop
	            // condition tests isOperator(token2) before comparing, so a stale o2 is never
	            // used.
	            String token2 = stack.isEmpty() ? null : stack.peek();
	            XopBase o2 = null;
	            if (_xpnState.isOperator(token2)) {
	                o2 = XopFactory.getOperator(_operatorMap, token2, _xpnState, _appName);
	            }
	            while (token2 != null && _xpnState.isOperator(token2)
	                    && (o1.isLeftAssoc() ? o1.getPrecedenceVal() <= o2.getPrecedenceVal() : o1.getPrecedenceVal() < o2.getPrecedenceVal())) {
	            	_t.debug(my_name,"Stack Peek :" + token2);
	            	_t.debug(my_name,token2 + ".precedence >= " + token + ".precedence");
	            	
	            	// Keep pop the operator from the stack, till we find an operator with less precedence than the given operator
	                String op = stack.pop();
	                
	                // Add the popped operators/element to output queue
	                outputQueue.add(op);
	                _t.debug(my_name,op + " is popped from stack and added to output queue..");
	
	                // Take next element to evaluate it again in the next iteration
	                token2 = stack.isEmpty() ? null : stack.peek();
	                if (_xpnState.isOperator(token2)) {
	                    o2 = XopFactory.getOperator(_operatorMap, token2, _xpnState, _appName);
	                }
	            }
	            
	            // Add current operator to the stack
	            stack.push(token);
	            _t.debug(my_name,token + "is pushed to stack..");
	        } 
	        else if ("(".equals(token)) 
	        {
	        	if(null != previousToken)
	        	{
	        		// A number directly before ( means an operator is missing
	        		if (Snippets.isNumber(previousToken))
	        			throw new IllegalStateException("Missing operator at character position " + tokenizer.getPosition());
	        		
	        		if(_xpnState.isFunction(previousToken))// If the previous token is a function, then add current token( to output queue.
	        		{
	        			// Only a "(" that directly follows a function name goes to the output
	        			// queue. It marks where that call's arguments begin: validate opens a new
	        			// count there and evaluate pushes a null sentinel. Grouping parentheses
	        			// never appear in the RPN, so "If(a,b,c)" becomes "( a b c If".
	        			outputQueue.add(token);
	        			_t.debug(my_name,token + " is added to output queue..");
	        		}
	        	}
	        	
	            stack.push(token);
	            _t.debug(my_name,token + " is pushed to stack..");
	        } 
	        else if (")".equals(token)) 
	        {
	        	_t.debug(my_name,"Token : " + token);
	        	// The same rule applies to ")": "f(a+)" fails here, not later in validation.
	        	if(_xpnState.isOperator(previousToken))
	        		throw new IllegalStateException ("Missing parameter(s) for operator " + previousToken + " at character position " + (tokenizer.getPosition() - 1 - previousToken.length()));
	        	
	        	// The token is closing parenthesis
	        	// Start adding the element from stack to operator queue
	        	// Until you get corresponding opening parenthesis
	        	// all elements together form one parameter to the function, so all will be put into the output queue
	        	
	            while (! stack.isEmpty() && ! "(".equals(stack.peek())) {
	            	String s = stack.pop();
	                outputQueue.add(s);
	                _t.debug(my_name,s +  " is popped from stack and added to output queue..");
	            }
	            
	            // Reached when a ")" has no matching "(", as in "a)".
	            if (stack.isEmpty())
	            {
	                throw new IllegalStateException("Mismatched parentheses");
	            }
	            
	            stack.pop();
	            _t.debug(my_name,"( is removed from stack...");
	            
	            // If the parenthesis belonged to a function, move the function to the output queue
	            if (! stack.isEmpty() && _xpnState.isFunction(stack.peek())) 
	            {
	            	String fun = stack.pop();
	                outputQueue.add(fun);
	                _t.debug(my_name,fun + " is popped from stack and added to output queue..");
	            }
	        } 
	        else // The token is operand.
	        {
	            outputQueue.add(token);
	            _t.debug(my_name,token + " is added to output queue..");
	        }
	        
	        previousToken  = token;
	    }
	    
	    // Keep popping the operator from stack and add them to the output queue
	    while (! stack.isEmpty()) 
	    {
	        String element = stack.pop();
	        // A "(" left after the input ends was never closed, as in "(a + b".
	        if ("(".equals(element) || ")".equals(element)) 
	        {
	            throw new IllegalStateException("Mismatched parentheses");
	        }
	        
	        // A function name still on the stack was never followed by "(", so it cannot be
	        // called. "Now" alone fails here, while "Now()" gives the RPN "( Now".
	        if (! _xpnState.isOperator(element)) 
	        {
	            throw new IllegalStateException("Unknown operator or function: " + element);
	        }
	        
	        outputQueue.add(element);
	        _t.debug(my_name,element + " is popped from stack and added to output queue..");
	    }
	    
	    return outputQueue;
	}
	
	/**
	 * Rejects malformed RPN before evaluate pops anything. It counts values per parameter list
	 * instead of computing them, and throws IllegalArgumentException.
	 */
	private void validate(List<String> rpn) 
	{
	    // Each entry counts the values produced so far in one parameter list. The bottom entry is
	    // the top level, and every function "(" opens a new entry. The expression is valid only if
	    // exactly one top-level value remains.
	    Stack<Integer> stack = new Stack<Integer>();
	    
	    // Start with the 0 parameter in the stack and keep adding parameters as integers
	    stack.push(0);
	    for (String token : rpn) 
	    {
	        if (_xpnState.isBinaryOperator(token)) 
	        {
	        	// if the token is binary operator (binary operator have 2 operands)
	        	// So if the stack has less than 2 parameters, then exception
	            if (stack.peek() < 2) 
	            {
	                throw new IllegalArgumentException("Missing parameter(s) for operator " + token);
	            }
	            
	            // After processing binary operator, there will be only one parameter in stack 
	            //(Rightmost and leftmost will be joined in 1 parameter)
	            stack.set(stack.size() - 1, stack.peek() - 2 + 1);
	        } 
	        else if (_xpnState.isUnaryOperator(token)) 
	        {
	        	// This time, the token is unary operator (only one operand)
	        	// So if the list holds no parameter for it, then throw exception,
	            if (stack.peek() < 1) 
	            {
	                throw new IllegalArgumentException("Missing parameter(s) for operator " + token);
	            }
	            // The unary operator replaces its operand, so the count stays the same
	            stack.set(stack.size() - 1, stack.peek() - 1 + 1);
	        } 
	        else if (_xpnState.isFunction(token)) 
	        {
	            // This closes the call's own parameter list. The number of arguments is not
	            // checked here; the call then counts as one value in the enclosing list.
	            stack.pop();
	            
	            // If no enclosing parameter list remains, there are more function calls than parameter lists
	            if (stack.size() <= 0) 
	            {
	                throw new IllegalArgumentException("Too many function calls, maximum scope exceeded");
	            }
	            // Now there will be only one parameter to the enclosing function/operator
	            stack.set(stack.size() - 1, stack.peek() + 1);
	        } 
	        else if ("(".equals(token)) 
	        {
	            stack.push(0);
	        } 
	        else  // If Token is operand, increment the existing parameter count
	        {
	            stack.set(stack.size() - 1, stack.peek() + 1);
	        }
	    }
	    
	    // Only the outermost parameter list should be remaining, or else throw exception as follows
	    if (stack.size() > 1) 
	    {
	        throw new IllegalArgumentException("Too many unhandled function parameter lists");
	    }
	    
	    // If there are more than one operand then throw exception
	    if (stack.peek() > 1) 
	    {
	        throw new IllegalArgumentException("Too many numbers or variables");
	    }
	    
	    // if there are no operand, then throw exception
	    if (stack.peek() < 1) 
	    {
	        throw new IllegalArgumentException("Empty expression");
	    }
	}
	
	/**
	 * Each call tokenizes, converts and validates the text again; nothing from an earlier call is
	 * reused.
	 */
	public XdtBase evaluate(String expression) throws IOException, Exception 
	{
		String my_name = "evaluate";
		
		_t.debug(my_name,"Evaluating the RPNs....");
		_t.debug(my_name,"EXP:: " + expression);
		
		List<String> rpn = shuntingYard(expression);
	    validate(rpn);
	    
	    Stack<XdtBase> stack = new Stack<XdtBase>();
	    
	    for (String token : rpn) 
	    {	
	    	_t.debug(my_name,"Current Token : " + token);
	    	if (_xpnState.isUnaryOperator(token))  // If current Token is unary operator
	        {
	        	_t.debug(my_name,token + " is unary operator..");
	            XopUnary op = (XopUnary)XopFactory.getOperator(_operatorMap,token,  _xpnState, _appName);
	            
	            XdtBase opd = stack.pop();
	            
	            // Pop the required operands from the stack and evaluate the unary operation
	            _t.debug(my_name,opd.getValue() +  " is Popped from stack");
	            _t.debug(my_name,"Evaluating : " +  op.getOperatorSymbol() + " " +   opd.getValue());
	            
	            XdtBase res = op.evaluate(opd);
	            _t.debug(my_name,"Result :" + res.getValue());
	            
	            //Put the result back into the stack
	            stack.push(res);
	            _t.debug(my_name,res.getValue() + " is pushed to stack");
	            
	        } 
	    	// If current Token is binary operator
	        else if (_xpnState.isBinaryOperator(token))
	        {  
	        	_t.debug(my_name,token + " is binary operator..");
	        	
	            XopBinary op = (XopBinary)XopFactory.getOperator(_operatorMap,token,  _xpnState,_appName);
	            
	            // Pop the required operands from the stack and evaluate the binary operation
	            XdtBase right = stack.pop();
	            XdtBase left = stack.pop();
	            _t.debug(my_name,left.getValue() +  " is Popped from stack");
	            _t.debug(my_name,right.getValue() +  " is Popped from stack");
	            _t.debug(my_name,"Evaluating : " +  left.getValue() + " " + op.getOperatorSymbol() + " " +  right.getValue());
	            
	            XdtBase res = op.evaluate(left,right);
	            _t.debug(my_name,"Result :" + res.getValue());

	            //Put the result back into the stack
	            stack.push(res);
	            _t.debug(my_name,res.getValue() +  " is pushed to stack");
	        } 
	        
	        //If the token is function, then pop all required parameters from stack
	        else if (_xpnState.isFunction(token))  
	        {
	        	_t.debug(my_name,token + " is function operator..");
	        	
	            List<XdtBase> params = new ArrayList<XdtBase>();
	            _t.debug(my_name,"popping required parameters from stack..");
	            // The null pushed for the call's "(" separates its arguments from the values below
	            // them. Popping stops at it, and the pop after the loop discards it. Arguments
	            // come off last-first, so the reverse restores the written order: a stack of
	            // null,a,b,c yields a,b,c.
	            while (stack.peek() != null) 
	            {
	            	params.add(stack.pop());
	            }
	            
	            stack.pop();
	            Collections.reverse(params);
	            
	            _t.debug(my_name,params.size() + " items popped from stack..");
	            
	            XfnBase x = XfnFactory.getFunction(_functionMap,token, _xpnState,_appName);
	            
	            _t.debug(my_name,"Evaluating the function : " + x.getName());
	            _t.debug(my_name,"Function parameters: " +  StringUtils.join(params, ','));
	            
	            XdtBase res = x.evaluate(params);
	            
	            _t.debug(my_name, "Result : " + res.getValue());
	            stack.push(res);
	            _t.debug(my_name,res.getValue() + " is pushed to stack..");
	        } 
	        else if(token.equals("("))
	        {
	        	stack.push(null);// Use it as indicator of start of the function i.e. in case of nested functions
	        	_t.debug(my_name, "NULL is pushed to stack as the indicator of start of the function`s parameters");
	        }
	        else //The token is variable/value, so push it to the stack
	        { 
	        	XdtBase val = XdtBase.getXdt(token, _xpnState);
	        	stack.push(val);
	        	_t.debug(my_name,token + " of   type: " + val.getType() + " is psuhed to stack..");
	        }
	    }
	    
	    // validate already limits the top level to one value, so this check is a last guard.
	    if (stack.size() == 1)
	    {
	    	XdtBase r = stack.peek();
	    	_t.debug(my_name,"FINAL RESULT ==> value : " + r.getValue() + " type : " + r.getType());
	        return stack.pop();
	    }
	    else
	    {
	        throw new IllegalStateException("Invalid state..");
	        
	    }
	}
}
