/*
 * Checks that MetadataMapper reads a metadata JSON object, turns dates, numbers and null into the
 * text sent to the server, and gives each of two threads its own dates when they convert at the
 * same time.
 */
package com.wellavan.document.mappers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellavan.document.bean.metadata.IMetadata;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.json.Json;

import org.junit.jupiter.api.Test;

class MetadataMapperTest {

	private final MetadataMapper mapper = new MetadataMapper();

	@Test
	void readsTypevalueAndSkipsUnknownFields() throws Exception {
		// The extra "mandatory" key is not a metadata field, so the read must pass over it; the
		// typevalue 3 must come out as TYPEVALUE_FLOAT.
		IMetadata metadata = mapper.toMetadata(Json.createReader(new StringReader(
				"{\"name\":\"Amount\",\"section\":\"Invoice\",\"comment\":\"Total\",\"typevalue\":3,\"mandatory\":true}"))
				.readObject());

		assertEquals("Amount", metadata.getName());
		assertEquals("Invoice", metadata.getSection());
		assertEquals("Total", metadata.getComment());
		assertEquals(MetadataMapper.TYPEVALUE_FLOAT, metadata.getTypeValue());
		// TYPEVALUE_TO_DATATYPE turns that type into the "Decimal" data type that the mapping
		// provider shows.
		assertEquals("Decimal", MetadataMapper.TYPEVALUE_TO_DATATYPE.get(metadata.getTypeValue()));
	}

	@Test
	void convertsADateANumberAndNull() {
		// GregorianCalendar months start at 0, so 11 is December, and the 17:30 time must be
		// dropped, which leaves "2026-12-01".
		assertEquals("2026-12-01", mapper.convertValueToString(new GregorianCalendar(2026, 11, 1, 17, 30).getTime(), "Date"));
		assertEquals("1250.50", mapper.convertValueToString(new BigDecimal("1250.50"), "Decimal"));
		// A null value must give an empty string, not "null" and not an exception.
		assertEquals("", mapper.convertValueToString(null, "Date"));
	}

	/** Converts one date many times, as one request after another, and keeps each distinct result. */
	private Set<String> convertRepeatedly(Date date) {
		Set<String> results = new HashSet<>();
		// The 20000 calls per thread give the two threads many chances to overlap; if their
		// conversions interfered, the set would gain a second, wrong string.
		for (int i = 0; i < 20000; i++) {
			results.add(mapper.convertValueToString(date, "Date"));
		}
		return results;
	}

	@Test
	void convertsTheDatesOfTwoRequestsAtOnce() throws Exception {
		// Two threads, so the two tasks really run at the same time.
		ExecutorService requests = Executors.newFixedThreadPool(2);
		try {
			Future<Set<String>> first = requests.submit(() -> convertRepeatedly(new GregorianCalendar(2026, 11, 1).getTime()));
			// Month 0 is January, so the second thread must always give "1999-01-31".
			Future<Set<String>> second = requests.submit(() -> convertRepeatedly(new GregorianCalendar(1999, 0, 31).getTime()));
			assertEquals(Set.of("2026-12-01"), first.get());
			assertEquals(Set.of("1999-01-31"), second.get());
		} finally {
			// Shutting down in finally ends the pool even when an assertion fails.
			requests.shutdown();
		}
	}
}
