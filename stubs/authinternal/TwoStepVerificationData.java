// Stand-in for an internal payload type that only a CredentialHandler constructor takes.
package authinternal;

public class TwoStepVerificationData {
}
