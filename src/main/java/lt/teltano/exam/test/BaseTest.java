/*
 * A reusable JUnit 5 test suite for any TransportManager: a subclass supplies the implementation
 * through createTransportManager, and setUp builds a new one before every test, so buses and
 * passengers never carry over between tests. The tests cover argument checks (which calls must
 * throw NullPointerException and which IllegalArgumentException), seat conflicts, creating buses
 * and passengers, finding a bus's passengers, the oldest and average age, name ordering and
 * predicate filtering. Most tests create a bus, then create and register passengers seat by seat
 * from seat 1, and only then query by bus id. Expected objects are built with new and compared
 * through Hamcrest matchers, which rely on equals.
 */
package lt.teltano.exam.test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import lt.teltano.exam.Bus;
import lt.teltano.exam.Passenger;
import lt.teltano.exam.SeatIsOccupiedException;
import lt.teltano.exam.TransportManager;

import org.hamcrest.MatcherAssert;
import org.hamcrest.Matchers;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public abstract class BaseTest {

	private TransportManager sut;

	/**
	 * Implemented by a subclass that supplies the implementation under test.
	 * 
	 * @return An instance of <tt>TransportManager</tt> which is being tested.
	 */
	protected abstract TransportManager createTransportManager();

	/**
	 * Runs before each test, so every test gets its own manager and can reuse ids such as "BUS-1"
	 * without clashing with another test's data.
	 */
	@BeforeEach
	public void setUp() {
		sut = createTransportManager();
	}

	@Test
	public final void transportManagerStartsCorrectly() {
		MatcherAssert.assertThat(sut, Matchers.notNullValue());
	}

	@Test
	public final void transportManagerRespondsWithNullPointerExceptionWhenCreatingBusWithNullArgs() {
		// Assertions.fail throws an AssertionFailedError, which is not a NullPointerException, so
		// it is not caught here and the test fails when createBus returns normally.
		try {
			sut.createBus(null, 1);
			Assertions.fail("NullPointerException was expected");
		} catch (NullPointerException e) {
			// Success
		}
	}

	@Test
	public final void transportManagerRespondsWithIllegalArgumentExceptionWhenCreatingBusWithEmptyArgs() {
		try {
			sut.createBus("", 1);
			Assertions.fail("IllegalArgumentException was expected");
		} catch (IllegalArgumentException e) {
			// Success
		}
	}

	/**
	 * Both zero and negative seat counts must be rejected; each call sits in its own try block, so
	 * each bound is checked on its own.
	 */
	@Test
	public final void transportManagerRespondsWithIllegalArgumentExceptionWhenCreatingBusWithZeroOrNegativeSeatCount() {
		try {
			sut.createBus("BUS-1", 0);
			Assertions.fail("IllegalArgumentException was expected");
		} catch (IllegalArgumentException e) {
			// Success
		}

		try {
			sut.createBus("BUS-1", -1);
			Assertions.fail("IllegalArgumentException was expected");
		} catch (IllegalArgumentException e) {
			// Success
		}
	}

	/**
	 * A null id passed to getBusById must give IllegalArgumentException, unlike a null id passed
	 * to createBus, which must give NullPointerException.
	 */
	@Test
	public final void transportManagerRespondsWithIllegalArgumentExceptionWhenGettingBusByIdWithNullArg() {
		try {
			sut.getBusById(null);
			Assertions.fail("IllegalArgumentException was expected");
		} catch (IllegalArgumentException e) {
			// Success
		}
	}

	/**
	 * Each of the two name arguments is set to null in turn, so the check must cover both first
	 * and last name.
	 */
	@Test
	public final void transportManagerResponseWithNullPointerExceptionWhenCreatingPassengerWithNullArgs() {
		try {
			sut.createPassenger(null, "Test", 17);
			Assertions.fail("NullPointerException was expected");
		} catch (NullPointerException e) {
			// Success
		}

		try {
			sut.createPassenger("Test", null, 17);
			Assertions.fail("NullPointerException was expected");
		} catch (NullPointerException e) {
			// Success
		}
	}

	@Test
	public final void transportManagerResponseWithIllegalArgumentExceptionWhenCreatingPassengerWithEmptyArgs() {
		try {
			sut.createPassenger("", "Test", 17);
			Assertions.fail("IllegalArgumentException was expected");
		} catch (IllegalArgumentException e) {
			// Success
		}

		try {
			sut.createPassenger("Test", "", 17);
			Assertions.fail("IllegalArgumentException was expected");
		} catch (IllegalArgumentException e) {
			// Success
		}
	}

	@Test
	public final void transportManagerRespondsWithSeatIsOccupiedExceptionIfOccupiedSeatIsAssignedToPassenger() {
		// assertThrows passes only if the lambda throws SeatIsOccupiedException; the first
		// registration to seat 1 must succeed and the second, to the same seat, must throw, while
		// any other exception type also fails the test.
		Assertions.assertThrows(SeatIsOccupiedException.class, () -> {
			final Bus registeredBus = sut.createBus("BUS-1", 1);
			final Passenger registeredPassenger = sut.createPassenger("Testas", "Testaitis", 17);

			sut.registerPassenger(registeredBus, 1, registeredPassenger);
			sut.registerPassenger(registeredBus, 1, registeredPassenger);
		}, "should not allow assign occupied seat to passenger");
	}

	@Test
	public final void transportManagerCanRegisterBuses() {
		final String id = "BUS-1";
		final int seats = 1;

		// The assertion holds only if Bus.equals treats a separately built bus with the same id
		// and seat count as equal to the one the manager returns.
		final Bus bus = new Bus(id, seats);
		final Bus registeredBus = sut.createBus(id, seats);
		
		MatcherAssert.assertThat(registeredBus, Matchers.is(bus));
	}

	@Test
	public final void transportManagerCanReturnBusById() {
		final String id = "BUS-1";
		final int seats = 1;

		final Bus bus = new Bus(id, seats);
		sut.createBus(id, seats);

		final Bus foundBus = sut.getBusById(id);

		MatcherAssert.assertThat(foundBus, Matchers.is(bus));
	}

	@Test
	public final void trasportManagerCanReturnAllRegisteredBuses() {
		final LinkedList<Bus> expectedBuses = new LinkedList<>();

		// The limit is drawn again on every pass, so the number of buses varies between runs;
		// random never returns less than 1, so at least one bus is always created.
		for (int createdBuses = 0; createdBuses < random(100); createdBuses++) {
			final String busId = "BUS-" + createdBuses;

			expectedBuses.add(new Bus(busId, 1));
			sut.createBus(busId, 1);
		}

		final List<Bus> allBuses = sut.getCreatedBuses();

		// hasItems accepts the buses in any order and allows extra ones, so this checks only that
		// each created bus is in the list.
		MatcherAssert.assertThat(allBuses, Matchers.hasItems(expectedBuses.toArray(new Bus[0])));
	}

	@Test
	public final void transportManagerCanCreatePassengerObjects() {
		final String name = "Testas";
		final String surname = "Testaitis";
		final int age = 17;

		final Passenger passenger = new Passenger(name, surname, age);
		final Passenger registeredPassenger = sut.createPassenger(name, surname, age);

		MatcherAssert.assertThat(registeredPassenger, Matchers.is(passenger));
	}

	@Test
	public final void transportManagerCanReturnAllPassengersRegisteredToParticularBus() throws Exception {
		final int seats = random(100);

		// A second bus is created with passengers on BUS-2 only, so getPassengers must return that
		// bus's passengers and not everyone registered.
		sut.createBus("BUS-1", seats);

		final String busId = "BUS-2";
		final Bus registeredBus = sut.createBus(busId, seats);

		final ArrayList<Passenger> passengers = new ArrayList<>(seats);

		// Seats are numbered from 1 to seats inclusive, so an implementation must accept seat
		// numbers equal to the seat count.
		for (int seatNr = 1; seatNr <= seats; seatNr++) {
			final String name = "Name-" + seatNr;
			final String surname = "Surname-" + seatNr;

			passengers.add(new Passenger(name, surname, 17));
			final Passenger registeredPassenger = sut.createPassenger(name, surname, 17);

			sut.registerPassenger(registeredBus, seatNr, registeredPassenger);
		}

		final List<Passenger> registeredPassengers = sut.getPassengers(busId);

		// Matchers.is compares the lists with List.equals, which depends on order, so the
		// passengers must come back in seat order.
		MatcherAssert.assertThat(registeredPassengers, Matchers.is(passengers));
	}

	@Test
	public final void transportManagerCanReturnTheOldestPassengerOnTheBus() throws Exception {
		final int passengersCount = random(100);
		final String busId = "BUS-1";
		final Bus createdBus = sut.createBus(busId, passengersCount);

		for (int seatNr = 1; seatNr <= passengersCount; seatNr++) {
			// Each passenger's age equals its seat number, so the ages run 1..n and the oldest
			// must be exactly n.
			final Passenger createdPassenger = sut.createPassenger("Name-" + seatNr, "Surname-" + seatNr, seatNr);
			sut.registerPassenger(createdBus, seatNr, createdPassenger);
		}

		final Passenger oldest = sut.getOldestPassenger(busId);

		MatcherAssert.assertThat(oldest.getAge(), Matchers.is(passengersCount));
	}

	@Test
	public final void transportManagerCanReturnTheAveragePassengersAgeOnTheBus() throws Exception {
		final int passengersCount = random(100);
		final String busId = "BUS-1";
		final Bus createdBus = sut.createBus(busId, passengersCount);
		int ageAccumulator = 0;

		for (int seatNr = 1; seatNr <= passengersCount; seatNr++) {
			final Passenger createdPassenger = sut.createPassenger("Name-" + seatNr, "Surname-" + seatNr, seatNr);
			sut.registerPassenger(createdBus, seatNr, createdPassenger);
			// The sum of 1..n is n(n+1)/2; for n = 4 it is 10, and the expected average is 10 / 4
			// = 2.5.
			ageAccumulator += seatNr;
		}

		final double average = sut.getAveragePassengerAge(busId);

		// The double is compared for exact equality, so the implementation must divide the same
		// age sum by the same count.
		MatcherAssert.assertThat(average, Matchers.is((double) ageAccumulator / passengersCount));		
	}

	/**
	 * Math.random is in [0, 1); scaled by maxValue, cast down and shifted by 1, the result runs
	 * from 1 to maxValue, e.g. 1..100 for 100.
	 */
	private int random(int maxValue) {
		return 1 + (int) (Math.random() * maxValue);
	}

	/**
	 * These fixtures are built with new rather than createPassenger and are registered on the bus
	 * as they are, so the ordering test does not depend on createPassenger.
	 */
	private final Passenger GL = new Passenger("Gabrielius", "Landsbergis", 22);
	private final Passenger VL = new Passenger("Vytautas", "Landsbergis", 90);
	private final Passenger VA = new Passenger("Valdas", "Adamkus", 80);
	private final Passenger DG = new Passenger("Dalia", "Grybauskaite", 60);

	@Test
	public final void passengersShouldBeOrderedByLastnameAndFirstname() throws SeatIsOccupiedException {
		// Given
		sut.createBus("BUS-44", 100);

		// When
		Collection<Passenger> sortedPassengers = sut.getOrderedPassengers("BUS-44");

		// Then
		MatcherAssert.assertThat(
				"If no passengers have been added, an empty collection should be returned from getOrderedFriends().",
				sortedPassengers,
				Matchers.describedAs("an empty collection", Matchers.is(Matchers.empty())));

		// Given
		sut.registerPassenger(sut.getBusById("BUS-44"), 1, VL);
		// Seats 1-4 are filled in an order that is not alphabetical, so returning passengers in
		// seat order would fail the check.
		sut.registerPassenger(sut.getBusById("BUS-44"), 2, DG);
		sut.registerPassenger(sut.getBusById("BUS-44"), 3, GL);
		sut.registerPassenger(sut.getBusById("BUS-44"), 4, VA);

		// When
		sortedPassengers = sut.getOrderedPassengers("BUS-44");

		// Then
		final Passenger[] expectedOrder = new Passenger[] { VA, DG, GL, VL };
		// contains requires exactly these four in this sequence: VA, DG, then GL before VL, since
		// GL and VL share a last name and their first names decide.
		MatcherAssert.assertThat(
				"Passengers should be ordered alphabetically by last name, and finally by first name.",
				sortedPassengers,
				Matchers.describedAs("to get passengers in this order: %0, %1, %2, %3", Matchers.contains(expectedOrder),
						expectedOrder));
	}

	/**
	 * The constructor takes the first name first, so AB has first name "A" and last name "B";
	 * three fixtures share last name "A" to test first-name ordering.
	 */
	private final Passenger CC = new Passenger("C", "C", 22);
	private final Passenger AB = new Passenger("A", "B", 90);
	private final Passenger AA = new Passenger("A", "A", 80);
	private final Passenger CA = new Passenger("C", "A", 60);
	private final Passenger DA = new Passenger("D", "A", 60);

	@Test
	public final void passengersShouldBeOrderedByLastnameAndFirstname2() throws SeatIsOccupiedException {
		// Given
		sut.createBus("BUS-44q", 100);

		// When
		Collection<Passenger> sortedPassengers = sut.getOrderedPassengers("BUS-44q");

		// Then
		MatcherAssert.assertThat(
				"If no passengers have been added, an empty collection should be returned from getOrderedFriends().",
				sortedPassengers,
				Matchers.describedAs("an empty collection", Matchers.is(Matchers.empty())));

		// Given
		sut.registerPassenger(sut.getBusById("BUS-44q"), 1, CC);
		// Registration order CC, AB, AA, DA, CA matches neither the sorted order nor its reverse.
		sut.registerPassenger(sut.getBusById("BUS-44q"), 2, AB);
		sut.registerPassenger(sut.getBusById("BUS-44q"), 3, AA);
		sut.registerPassenger(sut.getBusById("BUS-44q"), 4, DA);
		sut.registerPassenger(sut.getBusById("BUS-44q"), 5, CA);

		// When
		sortedPassengers = sut.getOrderedPassengers("BUS-44q");

		// Then
		final Passenger[] expectedOrder = new Passenger[] { AA, CA, DA, AB, CC };
		// Expected AA, CA, DA for last name "A" sorted by first name, then AB, then CC, so last
		// name decides first and first name only breaks ties.
		MatcherAssert.assertThat(
				"Passengers should be ordered alphabetically by last name, and finally by first name.",
				sortedPassengers,
				Matchers.describedAs("to get passengers in this order: %0, %1, %2, %3", Matchers.contains(expectedOrder),
						expectedOrder));
	}

	@Test
	public final void methodFindPassengerByBehavesCorrectly() throws SeatIsOccupiedException {
		// Given
		final String busId = "BUS-123";
		final Bus createdBus = sut.createBus(busId, 40);
		
		// Ages equal the index 1..40, so the expected counts below follow directly from simple
		// arithmetic.
		for (int i = 1; i <= 40; i++) {
			final Passenger createdPassenger = sut.createPassenger("Name-" + i, "Surname-" + i, i);
			sut.registerPassenger(createdBus, i, createdPassenger);
		}

		// Perform test for a few predicates that we know exactly how the
		// result of method findPassengerBy() should look like

		// Find all passengers with an even age
		List<Passenger> foundPassengers = sut.findPassengersBy(busId, p -> p.getAge() % 2 == 0);
		// Even ages among 1..40 are 2, 4, ..., 40, which is 20 passengers.
		int expectedResultSize = 20;

		// Assert
		MatcherAssert.assertThat(foundPassengers.size(),
				Matchers.describedAs(
						"Method TransportManager#findPassengersBy found a wrong number of passengers. Expected: %0.",
						Matchers.is(expectedResultSize), expectedResultSize));

		// Find passengers who are older than 30 years.
		foundPassengers = sut.findPassengersBy(busId, p -> p.getAge() > 30);
		// Ages above 30 are 31..40, which is 10 passengers.
		expectedResultSize = 10;
		
		// Assert
		MatcherAssert.assertThat(foundPassengers.size(),
				Matchers.describedAs(
						"Method TransportManager#findPassengersBy found a wrong number of passengers. Expected: %0.",
						Matchers.is(expectedResultSize), expectedResultSize));
	}
}
