/*
 * Checks Validator with one valid request and with variants that each break exactly one field
 * rule. The second argument is always null here.
 */
package asp.lockmail.framework.abs.validation

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The request validation that every call to the account server goes through. */
class ValidatorTest {

    @Test
    fun aWellFormedRequestPasses() {
        assertTrue(Validator.validate(LogoutRequest(42, "device-1", "042917"), null))
    }

    @Test
    fun eachFieldRuleRejectsItsViolation() {
        assertFalse("negative account id", Validator.validate(LogoutRequest(-1, "device-1", "042917"), null))
        // 12345678901 has eleven digits, one more than the ten allowed.
        assertFalse("account id past ten digits", Validator.validate(LogoutRequest(12345678901, "device-1", "042917"), null))
        assertFalse("empty device id", Validator.validate(LogoutRequest(42, "", "042917"), null))
        assertFalse("device id with a slash", Validator.validate(LogoutRequest(42, "dev/1", "042917"), null))
        assertFalse("five-digit otp", Validator.validate(LogoutRequest(42, "device-1", "04291"), null))
        assertFalse("otp with a letter", Validator.validate(LogoutRequest(42, "device-1", "04291a"), null))
    }

    @Test
    fun annotationsWithoutUseSiteTargetStillApplyToTheField() {
        // A seven-digit value is rejected, which shows the request's annotations reach the field
        // where the validator reads them.
        assertFalse(Validator.validate(FetchChallengeRequest(42, "device-1", "1234567"), null))
    }

    @Test
    fun emailFieldsTakeOnlyAddresses() {
        assertTrue(Validator.validate(VerifyEmailRequest("jane.doe+news@mail.example.org", "device-1", "123456"), null))
        // Each of these lacks a local part, a domain or a top-level domain, or contains a space.
        for (address in listOf("jane.doe", "jane@", "@example.org", "jane doe@example.org", "jane@example"))
            assertFalse(address, Validator.validate(VerifyEmailRequest(address, "device-1", "123456"), null))
    }
}
