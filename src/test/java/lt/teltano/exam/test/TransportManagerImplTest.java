/*
 * Supplies TransportManagerImpl to the inherited BaseTest cases and adds tests for creation order,
 * lookup of an unknown bus number, per-bus seat-ordered queries and rejection of a taken seat.
 * Each test builds its own manager through createTransportManager, so no state carries between
 * tests, and the shared passengers are immutable.
 */
package lt.teltano.exam.test;

import lt.teltano.exam.Bus;
import lt.teltano.exam.Passenger;
import lt.teltano.exam.SeatIsOccupiedException;
import lt.teltano.exam.TransportManager;
import lt.teltano.exam.TransportManagerImpl;

import org.hamcrest.MatcherAssert;
import org.hamcrest.Matchers;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Runs BaseTest against TransportManagerImpl, and checks the rules that BaseTest leaves open.
 */
public class TransportManagerImplTest extends BaseTest {

	/**
	 * Ages 70 and 20 average 45.0, and the last names Zeta, Alpha and Beta make name order differ
	 * from seat order.
	 */
	private final Passenger OLD = new Passenger("Old", "Zeta", 70);
	private final Passenger YOUNG = new Passenger("Young", "Alpha", 20);
	private final Passenger OTHER = new Passenger("Other", "Beta", 99);

	@Override
	protected TransportManager createTransportManager() {
		return new TransportManagerImpl();
	}

	@Test
	public void busesComeBackInCreationOrderAndAnUnknownNumberGivesNull() {
		final TransportManager manager = createTransportManager();
		// Buses are created out of number order to show the list keeps insertion order rather than
		// sorting by number.
		final Bus second = manager.createBus("BUS-2", 1);
		final Bus first = manager.createBus("BUS-1", 1);

		MatcherAssert.assertThat(manager.getCreatedBuses(), Matchers.contains(second, first));
		MatcherAssert.assertThat(manager.getBusById("BUS-3"), Matchers.nullValue());
	}

	@Test
	public void queriesSeeOnlyTheirOwnBusInSeatOrder() throws SeatIsOccupiedException {
		final TransportManager manager = createTransportManager();
		final Bus bus = manager.createBus("BUS-1", 2);
		// Seats are registered in reverse, so a seat-ordered result must put OLD (seat 1) before
		// YOUNG (seat 2).
		manager.registerPassenger(bus, 2, YOUNG);
		manager.registerPassenger(bus, 1, OLD);
		// OTHER is older than anyone on BUS-1, so it would change the oldest passenger and the
		// average if it leaked into BUS-1 results.
		manager.registerPassenger(manager.createBus("BUS-2", 1), 1, OTHER);

		MatcherAssert.assertThat(manager.getPassengers("BUS-1"), Matchers.contains(OLD, YOUNG));
		MatcherAssert.assertThat(manager.getOldestPassenger("BUS-1"), Matchers.is(OLD));
		MatcherAssert.assertThat(manager.getAveragePassengerAge("BUS-1"), Matchers.is(45.0));
		MatcherAssert.assertThat(manager.getOrderedPassengers("BUS-1"), Matchers.contains(YOUNG, OLD));
		MatcherAssert.assertThat(manager.findPassengersBy("BUS-1", p -> p.getAge() > 10), Matchers.contains(OLD, YOUNG));
	}

	@Test
	public void anOccupiedSeatKeepsItsFirstPassenger() throws SeatIsOccupiedException {
		final TransportManager manager = createTransportManager();
		final Bus bus = manager.createBus("BUS-1", 1);
		manager.registerPassenger(bus, 1, OLD);

		Assertions.assertThrows(SeatIsOccupiedException.class, () -> manager.registerPassenger(bus, 1, YOUNG));
		MatcherAssert.assertThat(manager.getPassengers("BUS-1"), Matchers.contains(OLD));
	}
}
