/*
 * Common contract for schemes that turn a vector of doubles into one weight.
 */
package renmevik;

import java.util.Vector;

public interface RenmeVik {
	public final int DECIMAL_PLACE = 2;
	
	public double weight(Vector<Double> sv);  
}
