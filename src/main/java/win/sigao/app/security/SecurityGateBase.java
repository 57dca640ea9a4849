/*
 * Empty abstract base class with no members. Subclasses inherit nothing from it but the type.
 */
package win.sigao.app.security;

public abstract class SecurityGateBase {
}
