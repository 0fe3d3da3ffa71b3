/*
 * Declares only proceed; PermissionsDispatcher's PermissionRequest also declares cancel.
 */
package permissions.dispatcher;

/** Stand-in for PermissionsDispatcher's PermissionRequest: continues a request after its rationale. */
public interface PermissionRequest {

    void proceed();
}
