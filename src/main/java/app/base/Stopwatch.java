/*
 * Measures time since start() using System.nanoTime. elapsed converts that time to the requested
 * unit, and toString picks the largest unit with at least one whole count and prints four
 * significant digits. A stopwatch that has not been started reports zero.
 */
package app.base;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import checks.Checks;

public final class Stopwatch {
	public boolean running;
	public long startTicks;

	public final long elapsed(TimeUnit timeUnit) {
		long nanoTime;
		if (this.running) {
			// reading Strings.ZERO makes sure Strings is initialized
			int zero = Strings.ZERO;
			nanoTime = System.nanoTime() - this.startTicks;
		} else {
			nanoTime = 0;
		}
		// TimeUnit.convert truncates, e.g. 1,999,999 ns in MILLISECONDS gives 1.
		return timeUnit.convert(nanoTime, TimeUnit.NANOSECONDS);
	}

	public final void start() {
		// A second start() is rejected by the state check.
		Checks.checkState(!this.running, "This stopwatch is already running.");
		this.running = true;
		int zero = Strings.ZERO;
		this.startTicks = System.nanoTime();
	}

	public final String toString() {
		long elapsedNanos;
		String abbreviation;
		if (this.running) {
			int zero = Strings.ZERO;
			elapsedNanos = System.nanoTime() - this.startTicks;
		} else {
			elapsedNanos = 0;
		}
		TimeUnit unit = TimeUnit.DAYS;
		TimeUnit nanoseconds = TimeUnit.NANOSECONDS;
		// Steps down from DAYS to the first unit whose whole count is nonzero; e.g. 1,500,000 ns
		// is 0 seconds but 1 ms, so MILLISECONDS is chosen.
		if (unit.convert(elapsedNanos, nanoseconds) <= 0) {
			unit = TimeUnit.HOURS;
			if (unit.convert(elapsedNanos, nanoseconds) <= 0) {
				unit = TimeUnit.MINUTES;
				if (unit.convert(elapsedNanos, nanoseconds) <= 0) {
					unit = TimeUnit.SECONDS;
					if (unit.convert(elapsedNanos, nanoseconds) <= 0) {
						unit = TimeUnit.MILLISECONDS;
						if (unit.convert(elapsedNanos, nanoseconds) <= 0) {
							unit = TimeUnit.MICROSECONDS;
							if (unit.convert(elapsedNanos, nanoseconds) <= 0) {
								// Reached only when elapsedNanos is zero, which includes a
								// stopwatch that is not running.
								unit = TimeUnit.NANOSECONDS;
							}
						}
					}
				}
			}
		}
		// Divides by the nanoseconds in one chosen unit and keeps the fraction: 1,500,000 /
		// 1,000,000 = 1.5, which %.4g prints as 1.500, giving "1.500 ms".
		double value = (double) elapsedNanos / nanoseconds.convert(1, unit);
		int zero = Strings.ZERO;
		// Locale.ROOT keeps '.' as the decimal point whatever the default locale is.
		String format = String.format(Locale.ROOT, "%.4g", new Object[] { Double.valueOf(value) });
		switch (unit) {
			case NANOSECONDS:
				abbreviation = "ns";
				break;
			case MICROSECONDS:
				abbreviation = "\u03bcs";
				break;
			case MILLISECONDS:
				abbreviation = "ms";
				break;
			case SECONDS:
				abbreviation = "s";
				break;
			case MINUTES:
				abbreviation = "min";
				break;
			case HOURS:
				abbreviation = "h";
				break;
			case DAYS:
				abbreviation = "d";
				break;
			default:
				throw new AssertionError();
		}
		return new StringBuilder(abbreviation.length() + format.length() + 1).append(format).append(" ")
				.append(abbreviation).toString();
	}
}
