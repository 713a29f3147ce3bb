// Stand-in for the host platform's ordered map: a map that keeps its insertion order.
package com.axemble.commons.collections;

import java.util.LinkedHashMap;

public class OrderedMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;
}
