/*
 * Checked exception signalling that a bus seat already has a passenger.
 */
package lt.teltano.exam;

public class SeatIsOccupiedException extends Exception {

	private static final long serialVersionUID = 1L;
}
