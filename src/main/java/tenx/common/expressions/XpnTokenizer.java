/*
 * Splits an expression string into tokens one call of next() at a time: quoted strings, numbers
 * with exponent, postfix or period letters, negative numbers, words, parentheses and commas, and
 * operator runs. The field _position only moves forward over the text, _previousToken decides
 * whether a '-' begins a negative number, and _lastCh lets suffix letters join a number only after
 * a digit. Operator tokens, and minus signs met where no operator or word precedes them, are
 * checked with XpnState.isOperator, which throws unless initialize() was called on that state
 * first.
 */
package tenx.common.expressions;

import java.util.Iterator;
import java.util.function.Consumer;

import org.apache.commons.lang.NotImplementedException;

import tenx.common.utils.Snippets;
import tenx.common.utils.logs.Tracer;

/**
 * This is the Tokenizer class that parses expression
 */
public class XpnTokenizer implements Iterator<String> {
    private static final String _className = "XpnTokenizer";
    /**
     * Index of the next unread character; reaching the length means the input is used up.
     */
    private int _position = 0;
    private String _expression;
    /**
     * Last token returned, null at the start and again after the end, so a leading "-5" is read as
     * one negative number.
     */
    private String _previousToken;
    /**
     * Last character appended to a token; the number loop reads it to allow 'e' signs and postfix
     * letters.
     */
    private char _lastCh;

    private XpnState _xpnState;
    private Tracer _t;
    private String _appName;

    public XpnTokenizer(String expression, XpnState xpnState, String appName) {
        Snippets.ThrowIfNullOrEmptyString(expression, "expression cannot be null or empty!");
        _expression = expression;
        Snippets.ThrowIfNull(xpnState, "'xpnState' cannot be null!");
        _xpnState = xpnState;
        Snippets.ThrowIfNullOrEmptyString(expression, "expression cannot be null or empty!");
        _appName = appName;
        _t = new Tracer(_appName, _className);
    }

    @Override
    public boolean hasNext() {
        // Blanks at the end are no token, so "1 + 2 " ends after "2".
        return _position < _expression.length() && !_expression.substring(_position).isBlank();
    }

    /**
     * Index of the next unread character, e.g. 2 after "12" is read from "12+3".
     */
    int getPosition() {
        return _position;
    }

    /**
     * Looks one character past the current one, or gives '\0' at the last character, so a trailing
     * '-' never counts as a negative sign.
     */
    private char peekNextChar(){
        if(_position<_expression.length()-1) {
            return _expression.charAt(_position + 1);
        }
        return '\0';
    }

    /**
     * Returns null, not an exception, once only blanks or nothing remain.
     */
    @Override
    public String next(){
        final String my_name = "next";
        StringBuilder token = new StringBuilder();

        if(_position >= _expression.length()){
            _previousToken = null;
            return null;
        }

        char ch = _expression.charAt(_position);

        while(Character.isWhitespace(ch) && ++_position<_expression.length()){
            ch = _expression.charAt(_position);
        }
        // Only blanks were left, so the input ends here as it does above.
        if(_position >= _expression.length()){
            _previousToken = null;
            return null;
        }
        // Quoted strings keep both quote marks in the token.
        if (ch == XpnConstants.STRING_ENCLOSURE) {
            token.append(ch);
            ch = (++_position >= _expression.length() ? '\0' : _expression.charAt(_position));
            while (ch != XpnConstants.STRING_ENCLOSURE && _position < _expression.length()) {
                if (ch == XpnConstants.ESCAPE_CHAR) {
                    /* Value the next char as well !*/
                    /* Skip over the ESCAPE char, move on to the next char */
                    ch = (++_position >= _expression.length() ? '\0' : _expression.charAt(_position));
                    token.append(ch);
                    ch = (++_position >= _expression.length() ? '\0' : _expression.charAt(_position));
                }
                else {
                    token.append(_expression.charAt(_position++));
                    _lastCh = ch;
                    ch = (_position == _expression.length() ? '\0' : _expression.charAt(_position));
                }
            }
            // A string with no closing quote, such as "abc at the end of the input, leaves ch as
            // '\0' at the end and is rejected here.
            if (ch != XpnConstants.STRING_ENCLOSURE &&  _position >= _expression.length()) {
                throw new IllegalArgumentException("Invalid String  found: String value should be enclosed within \" \" ");
            }
            /* handle the "end of enclosure" char */
            token.append(ch);
            // Steps past the closing quote so the next call starts after it.
            _position++;

            /* Handle number & time: positives*/
        } else if (Character.isDigit(ch)) {
            // Example "2e-3": '2' is taken, 'e' is always allowed, '-' is allowed because _lastCh
            // is 'e', then '3', giving one token.
            while ((Character.isDigit(ch) || ch == XpnConstants.DECIMAL_SEPARATOR
                    || ch == 'e' || ch == 'E'
                    || (ch == XpnConstants.MINUS_SIGN && token.length() > 0 && ('e' == _lastCh || 'E' == _lastCh))
                    || (ch == '+' && token.length() > 0 && ('e' == _lastCh || 'E' == _lastCh))
                    || (ch == XpnConstants.LONG_NUMBER_POSTFIX && (Character.isDigit(_lastCh)))
                    || (ch == XpnConstants.FLOAT_NUMBER_POSTFIX && (Character.isDigit(_lastCh)))
                    || (ch == XpnConstants.PERIOD_DAY && (Character.isDigit(_lastCh)))
                    || (ch == XpnConstants.PERIOD_YEAR && (Character.isDigit(_lastCh)))
                    || (ch == XpnConstants.PERIOD_HOUR && (Character.isDigit(_lastCh)))
                    || (ch == XpnConstants.PERIOD_WEEK && (Character.isDigit(_lastCh)))
                    || (ch == XpnConstants.PERIOD_MINUTE && (Character.isDigit(_lastCh)))
                    || (ch == XpnConstants.PERIOD_SECONDS && (Character.isDigit(_lastCh)))))
            {
                if (_position < _expression.length()) {
                    token.append(_expression.charAt(_position++));
                    _lastCh = ch;
                    ch = (_position == _expression.length() ? '\0' : _expression.charAt(_position));
                } else {
                    break;
                }
            }
        } else if (ch == '-' && Character.isDigit(peekNextChar())
                && (Character.toString(XpnConstants.OPEN_PARENTHESES).equals(_previousToken)
                            || Character.toString(XpnConstants.PARAMETER_SEPARATOR).equals(_previousToken)
                            || _previousToken == null
                            || _xpnState.isOperator(_previousToken))) {
            /* Handle negative numbers */
            token.append(XpnConstants.MINUS_SIGN);
            // Example: in "3*-2" the previous token "*" is an operator, so "-2" is one token; in
            // "3-2" the previous token "3" is not, so '-' falls through to the operator branch.
            _lastCh = ch;
            _position++;
            // The recursive call starts on a digit, so it reads the number branch; its
            // _previousToken is overwritten at the end with the signed token.
            token.append(next());
        } else if (Character.isLetter(ch) || ch== XpnConstants.UNDER_SCORE) {
            /* Handle functions & booleans ( like true / false ) */
            while((Character.isLetter(ch) || Character.isDigit(ch) || ch == XpnConstants.UNDER_SCORE)
                    && _position < _expression.length()) {
                // Words run over letters, digits and '_', so "Email_Subject(" gives
                // "Email_Subject" and then "(".
                token.append(_expression.charAt(_position++));
                _lastCh  = ch;
                ch = (_position == _expression.length()?'\0':_expression.charAt(_position));
            }
        } else if (ch == XpnConstants.OPEN_PARENTHESES
                    || ch == XpnConstants.CLOSE_PARENTHESES
                    || ch == XpnConstants.PARAMETER_SEPARATOR) {

            token.append(ch);
            _lastCh  = ch;
            _position ++;
        } else {
            /* Handle operators like <, <=, + ; a following minus sign always starts a new token */
            while(!(Character.isLetter(ch) || Character.isDigit(ch) || ch == XpnConstants.UNDER_SCORE
                    || Character.isWhitespace(ch)
                    || ch == XpnConstants.OPEN_PARENTHESES || ch == XpnConstants.CLOSE_PARENTHESES
                    || ch == XpnConstants.PARAMETER_SEPARATOR || ch == XpnConstants.STRING_ENCLOSURE)
                        && _position<_expression.length()) {

                token.append(_expression.charAt(_position));
                _lastCh = ch;
                _position ++;
                ch = (_position == _expression.length()?'\0':_expression.charAt(_position));
                // Ending the run before '-' lets ">=-1" split into ">=" and the negative number
                // "-1".
                if (ch == XpnConstants.MINUS_SIGN) {
                    break;
                }
            }
            // The reported position is 1-based: for "1 ?? 2" the run starts at index 2, ends with
            // _position 4, and 4 - 2 + 1 gives 3.
            if (!_xpnState.isOperator(token.toString())) {
                throw new IllegalArgumentException("Unknown operator '" + token + "' at position " + (_position - token.length() + 1));
            }
        }
        _t.debug(my_name, "Parsed token : " + token.toString());
        // Saved before returning so the next call can judge a following '-'.
        _previousToken = token.toString();
        return _previousToken;
    }

    @Override
    public void remove() {
        throw new NotImplementedException("remove() not implemented..");
    }

    @Override
    public void forEachRemaining(Consumer<? super String> action) {
        // Callers must loop over hasNext() and next() themselves, since both this method and
        // remove() throw.
        throw new NotImplementedException("forEachRemaining() not implemented..");
    }
}
