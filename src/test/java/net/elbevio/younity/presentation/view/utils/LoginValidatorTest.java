/*
 * Tests LoginValidator's account-creation and sign-in checks against the app's own error strings.
 * Creating an account reports every failing rule in a fixed order. Signing in checks only that the
 * fields are present and that the e-mail is well formed.
 */
package net.elbevio.younity.presentation.view.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import net.elbevio.younity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginValidatorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LoginValidator validator = new LoginValidator(context);

    /**
     * Messages are compared as an ordered list, and validCredentials must be true exactly when no
     * message is expected.
     */
    private void assertMessages(LoginValidator.EvaluationResult result, int... messageIds) {
        String[] expected = new String[messageIds.length];
        for (int i = 0; i < messageIds.length; i++) {
            expected[i] = context.getString(messageIds[i]);
        }
        assertEquals(Arrays.asList(expected), result.errorMessages);
        assertEquals(messageIds.length == 0, result.validCredentials);
    }

    @Test
    public void createAccountCollectsEveryFailingRule() {
        // An eight-character password that matches its confirmation passes, so eight meets the
        // length rule.
        assertMessages(validator.validateCreateAccountCredentials("ann@mail.example", "12345678", "12345678"));
        // The empty fields trigger the missing-field, e-mail and length errors. The two empty
        // passwords are equal, so no mismatch error appears.
        assertMessages(validator.validateCreateAccountCredentials("", "", ""),
                R.string.email_and_or_password_missing_error_message, R.string.invalid_email_error_message,
                R.string.password_length_error_message);
        // Here the e-mail "ann@" fails the format check, the seven-character password fails the
        // length check, and the confirmation differs from the password. The three errors are
        // expected in that order.
        assertMessages(validator.validateCreateAccountCredentials("ann@", "1234567", "1234568"),
                R.string.invalid_email_error_message, R.string.password_length_error_message,
                R.string.password_valid_do_not_match_error_message);
    }

    @Test
    public void signInChecksOnlyPresenceAndEmailForm() {
        // A one-character password is accepted at sign-in, so the length rule applies only to
        // account creation.
        assertTrue(validator.validateLoginAccountCredentials("ann@mail.example", "x").validCredentials);
        assertMessages(validator.validateLoginAccountCredentials("ann@mail.example", ""),
                R.string.email_and_or_password_missing_error_message);
        // An address without "@" fails at sign-in even though the password is present.
        assertFalse(validator.validateLoginAccountCredentials("ann mail.example", "secret-pw").validCredentials);
    }
}
