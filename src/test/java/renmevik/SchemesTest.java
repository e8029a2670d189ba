/*
 * Checks the weight each of the five schemes gives the vector 3.0, 4.0; with delta 0 each result
 * must equal the expected rounded value exactly.
 */
package renmevik;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class SchemesTest {
	@Test
	public void schemesWeightAndRoundUp() {
		Vector<Double> v = new Vector<Double>(Arrays.asList(3.0, 4.0));
		assertEquals(3.54, new AllElementsScheme().weight(v), 0);
		assertEquals(3.37, new FirstElementScheme().weight(v), 0);
		assertEquals(3.7, new LastElementScheme().weight(v), 0);
		assertEquals(3.7, new UpElementsScheme().weight(v), 0);
		assertEquals(3.37, new DownElementsScheme().weight(v), 0);
	}
}
