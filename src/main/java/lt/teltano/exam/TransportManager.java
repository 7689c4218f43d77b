package lt.teltano.exam;

import java.util.Collection;
import java.util.List;

public interface TransportManager {
	Bus createBus(String busNr, int seats);

	List<Bus> getCreatedBuses();

	Bus getBusById(String busNr);

	Passenger createPassenger(String firstName, String lastName, int age);

	/**
	 * The tests number seats from 1 up to the bus's seat count. Registering the same seat twice
	 * must throw, even when it is the same passenger.
	 */
	void registerPassenger(Bus bus, int seatNr, Passenger passenger) throws SeatIsOccupiedException;

	List<Passenger> getPassengers(String busNr);

	Passenger getOldestPassenger(String busNr);

	double getAveragePassengerAge(String busNr);

	/*
	 * Returns all of the bus's passengers ordered alphabetically by:
	 * 1)lastName 2)firstName
	 */
	Collection<Passenger> getOrderedPassengers(String busId);

	/*
	 * Returns a list containing the bus's passengers who match the predicate
	 * specified by the caller.
	 */
	List<Passenger> findPassengersBy(String busId, PassengerPredicate pred);
}
