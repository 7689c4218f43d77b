package lt.teltano.exam;

import java.util.Objects;

/**
 * A bus with its number and seat count. Two buses are equal when both values are.
 */
public class Bus {

	private final String busNr;
	private final int seats;

	public Bus(String busNr, int seats) {
		this.busNr = busNr;
		this.seats = seats;
	}

	public String getBusNr() {
		return busNr;
	}

	public int getSeats() {
		return seats;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Bus)) {
			return false;
		}
		final Bus other = (Bus) obj;
		return seats == other.seats && Objects.equals(busNr, other.busNr);
	}

	@Override
	public int hashCode() {
		return Objects.hash(busNr, seats);
	}
}
