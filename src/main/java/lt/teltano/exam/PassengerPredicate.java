/*
 * Single-method check on a Passenger, used to filter passengers.
 */
package lt.teltano.exam;

@FunctionalInterface
public interface PassengerPredicate {

	boolean test(Passenger passenger);
}
