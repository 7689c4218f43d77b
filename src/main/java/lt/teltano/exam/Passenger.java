/*
 * Immutable passenger record whose equals and hashCode both cover first name, last name and age,
 * so equal passengers match in hash-based collections and in test matchers.
 */
package lt.teltano.exam;

import java.util.Objects;

/**
 * A passenger with names and age. Two passengers are equal when all three values are.
 */
public class Passenger {

	private final String firstName;
	private final String lastName;
	private final int age;

	public Passenger(String firstName, String lastName, int age) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.age = age;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public int getAge() {
		return age;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Passenger)) {
			return false;
		}
		final Passenger other = (Passenger) obj;
		// Objects.equals lets null names compare equal, since the constructor itself does not
		// reject null.
		return age == other.age && Objects.equals(firstName, other.firstName)
				&& Objects.equals(lastName, other.lastName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(firstName, lastName, age);
	}

	@Override
	public String toString() {
		// For example, Old Zeta aged 70 prints as "Old Zeta (70)".
		return firstName + " " + lastName + " (" + age + ")";
	}
}
