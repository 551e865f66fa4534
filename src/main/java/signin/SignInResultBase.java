/*
 * Abstract subclass of base.BaseResult that declares no members of its own.
 */
package signin;

public abstract class SignInResultBase extends base.BaseResult {}
