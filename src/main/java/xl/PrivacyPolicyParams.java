package xl;

/** The privacy/terms page options as the purchase screen builds them (see privacy.PrivacyPolicyParams). */
public class PrivacyPolicyParams extends privacy.PrivacyPolicyParams {
}
