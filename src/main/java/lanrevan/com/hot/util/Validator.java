/*
 * Checks input rows against regular expressions in list order and stops at the first failure. It
 * then shows an error toast made of the rule's label and a localized not-valid suffix.
 */
package lanrevan.com.hot.util;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import lanrevan.com.hot.widget.InputRow;
import lanrevan.com.hot.provider.StringProvider;

public class Validator {

    private List<ValidationRule> rules;

    public void setRules(List<ValidationRule> rules) {
        this.rules = rules;
    }

    public void setRuleArray(ValidationRule... rules) {
        setRules(Arrays.asList(rules));
    }

    public boolean validate() {
        // No rules set means valid, and an empty list also passes.
        if (rules == null)
            return true;
        for (ValidationRule rule : rules) {
            // matches() requires the whole input to fit the pattern, and the pattern is compiled
            // again on every call.
            if (!Pattern.compile(rule.pattern).matcher(rule.input.getInputString()).matches()) {
                ToastHelper.showErrorToast(rule.label + StringProvider.getValidationIsNotValid());
                return false;
            }
        }
        return true;
    }

    public static class ValidationRule {

        public String label;
        public InputRow input;
        public String pattern;

        public ValidationRule(InputRow input, String label, String pattern) {
            this.input = input;
            this.label = label;
            this.pattern = pattern;
        }
    }
}
