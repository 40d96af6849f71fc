/*
 * Empty final type whose only role is to be a Marker.
 */
package unnamed;

final class BillingMarker implements Marker {
}
