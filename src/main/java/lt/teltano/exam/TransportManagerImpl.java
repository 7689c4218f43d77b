/*
 * Stores buses in a creation-ordered list and, separately, keeps a seat-sorted passenger map per
 * bus number. Registration fills that map, and every passenger query reads it through
 * getPassengers, which returns passengers in ascending seat order. Buses and seat maps are linked
 * only by the bus number string, so queries take a number rather than a Bus.
 */
package lt.teltano.exam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Keeps buses and their seated passengers in memory.
 */
public class TransportManagerImpl implements TransportManager {

	/**
	 * createBus does not check for repeated numbers, so getBusById returns the earliest created
	 * match.
	 */
	private final List<Bus> buses = new ArrayList<>();

	/* Bus number to its occupied seats, each seat number to its passenger, in seat order. */
	private final Map<String, SortedMap<Integer, Passenger>> seatsByBus = new HashMap<>();

	@Override
	public Bus createBus(String busNr, int seats) {
		requireText(busNr);
		if (seats <= 0) {
			throw new IllegalArgumentException("A bus needs at least one seat");
		}
		final Bus bus = new Bus(busNr, seats);
		buses.add(bus);
		return bus;
	}

	@Override
	public List<Bus> getCreatedBuses() {
		return new ArrayList<>(buses);
	}

	@Override
	public Bus getBusById(String busNr) {
		if (busNr == null) {
			throw new IllegalArgumentException("Bus number is null");
		}
		return buses.stream().filter(bus -> busNr.equals(bus.getBusNr())).findFirst().orElse(null);
	}

	@Override
	public Passenger createPassenger(String firstName, String lastName, int age) {
		requireText(firstName);
		requireText(lastName);
		return new Passenger(firstName, lastName, age);
	}

	@Override
	public void registerPassenger(Bus bus, int seatNr, Passenger passenger) throws SeatIsOccupiedException {
		// The seat map is created on a bus's first registration; putIfAbsent returns the passenger
		// already in the seat, so the first registration stays and the later one throws.
		final SortedMap<Integer, Passenger> seats = seatsByBus.computeIfAbsent(bus.getBusNr(), busNr -> new TreeMap<>());
		if (seats.putIfAbsent(seatNr, passenger) != null) {
			throw new SeatIsOccupiedException();
		}
	}

	@Override
	public List<Passenger> getPassengers(String busNr) {
		// An unknown number or a bus with no registrations yields an empty list, and the copy
		// keeps callers from changing the stored map.
		return new ArrayList<>(seatsByBus.getOrDefault(busNr, Collections.emptySortedMap()).values());
	}

	@Override
	public Passenger getOldestPassenger(String busNr) {
		return getPassengers(busNr).stream().max(Comparator.comparingInt(Passenger::getAge)).orElse(null);
	}

	@Override
	public double getAveragePassengerAge(String busNr) {
		final List<Passenger> passengers = getPassengers(busNr);
		final int sum = passengers.stream().mapToInt(Passenger::getAge).sum();
		// With no passengers this is 0.0 / 0, which gives NaN; for ages 70 and 20 it is 90 / 2 =
		// 45.0.
		return (double) sum / passengers.size();
	}

	@Override
	public Collection<Passenger> getOrderedPassengers(String busId) {
		// The sort is stable, so passengers with identical names keep their seat order.
		return getPassengers(busId).stream()
				.sorted(Comparator.comparing(Passenger::getLastName).thenComparing(Passenger::getFirstName))
				.collect(Collectors.toList());
	}

	@Override
	public List<Passenger> findPassengersBy(String busId, PassengerPredicate pred) {
		return getPassengers(busId).stream().filter(pred::test).collect(Collectors.toList());
	}

	/* A null value throws NullPointerException, an empty one IllegalArgumentException. */
	private static void requireText(String value) {
		if (Objects.requireNonNull(value).isEmpty()) {
			throw new IllegalArgumentException("Empty value");
		}
	}
}
