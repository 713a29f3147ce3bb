package com.wellavan.document.mappers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellavan.document.bean.metadata.IMetadata;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.GregorianCalendar;

import javax.json.Json;

import org.junit.jupiter.api.Test;

class MetadataMapperTest {

	private final MetadataMapper mapper = new MetadataMapper();

	@Test
	void readsTypevalueAndSkipsUnknownFields() throws Exception {
		IMetadata metadata = mapper.toMetadata(Json.createReader(new StringReader(
				"{\"name\":\"Amount\",\"section\":\"Invoice\",\"comment\":\"Total\",\"typevalue\":3,\"mandatory\":true}"))
				.readObject());

		assertEquals("Amount", metadata.getName());
		assertEquals("Invoice", metadata.getSection());
		assertEquals("Total", metadata.getComment());
		assertEquals(MetadataMapper.TYPEVALUE_FLOAT, metadata.getTypeValue());
		assertEquals("Decimal", MetadataMapper.TYPEVALUE_TO_DATATYPE.get(metadata.getTypeValue()));
	}

	@Test
	void convertsADateANumberAndNull() {
		assertEquals("2026-12-01", mapper.convertValueToString(new GregorianCalendar(2026, 11, 1, 17, 30).getTime(), "Date"));
		assertEquals("1250.50", mapper.convertValueToString(new BigDecimal("1250.50"), "Decimal"));
		assertEquals("", mapper.convertValueToString(null, "Date"));
	}
}
