// Stand-in for Firebase Auth's request that resolves a pending (second-step) sign-in.
package authinternal;

public class ResolveTokenRequest {
}
