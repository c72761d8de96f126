/*
 * Checks login and sign-up credentials and collects every failing rule into one EvaluationResult
 * instead of stopping at the first. Each private check appends a localized message from the
 * context's string resources and clears validCredentials. Sign-up runs four checks and login only
 * the first two. The result starts valid with an empty list, so it stays valid only if no check
 * fires.
 */
package net.elbevio.younity.presentation.view.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.LinkedList;
import java.util.List;

import net.elbevio.younity.R;

public class LoginValidator {

    private Context applicationContext;

    /**
     * The constructor.
     *
     * @param applicationContext the context to get the application resources like strings.
     */
    public LoginValidator(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * The checks overlap: an empty email with password "abc" and verify "abd" yields four messages
     * in this order: missing field, invalid email, too short, no match.
     */
    public EvaluationResult validateCreateAccountCredentials(String email, String password, String verifyPassword) {
        EvaluationResult result = new EvaluationResult();
        validateEmailPasswordNotEmpty(email, password, result);
        validateEmail(email, result);
        validatePasswordLength(password, result);
        validatePasswordMatch(password, verifyPassword, result);
        return result;
    }

    public EvaluationResult validateLoginAccountCredentials(String email, String password) {
        EvaluationResult result = new EvaluationResult();
        validateEmailPasswordNotEmpty(email, password, result);
        validateEmail(email, result);
        return result;
    }

    private void validateEmailPasswordNotEmpty(String email, String password, EvaluationResult result) {
        // Both arguments must be non-null here, since length() is called on each; an empty string
        // is the expected "missing" case.
        if (email.length() == 0 || password.length() == 0) {
            String errorMessage = applicationContext.getString(R.string.email_and_or_password_missing_error_message);
            result.validCredentials = false;
            result.errorMessages.add(errorMessage);
        }
    }

    private void validateEmail(String email, EvaluationResult result) {
        if (!(!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            String errorMessage = applicationContext.getString(R.string.invalid_email_error_message);
            result.validCredentials = false;
            result.errorMessages.add(errorMessage);
        }
    }

    private void validatePasswordLength(String password, EvaluationResult result) {
        // Length counts UTF-16 chars, and exactly 8 passes.
        if (!(password.length() >= 8)) {
            String errorMessage = applicationContext.getString(R.string.password_length_error_message);
            result.validCredentials = false;
            result.errorMessages.add(errorMessage);
        }
    }

    private void validatePasswordMatch(String password, String verifyPassword, EvaluationResult result) {
        // The comparison is exact and case-sensitive, and a null verifyPassword simply fails the
        // match.
        boolean validMatch = password.equals(verifyPassword);
        if (!validMatch) {
            String errorMessage = applicationContext.getString(R.string.password_valid_do_not_match_error_message);
            result.validCredentials = false;
            result.errorMessages.add(errorMessage);
        }
    }

    /**
     * Result object holding the evaluation results.
     */
    public static class EvaluationResult {
        /**
         * Checks only ever set this to false and append messages; nothing resets either field.
         */
        public boolean validCredentials = true;
        public List<String> errorMessages = new LinkedList<>();
    }

}
