/*
 * Empty implementation of NoOpMarker that adds no members.
 */
package unnamed;

class NoOpCallbackOne implements NoOpMarker {}
