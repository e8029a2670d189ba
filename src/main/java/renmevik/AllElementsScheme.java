/*
 * Computes the root mean square of a vector's entries, rounded up to DECIMAL_PLACE decimals; an
 * empty vector gives 0.0.
 */
package renmevik;

import java.math.BigDecimal;
import java.util.Vector;

public class AllElementsScheme implements RenmeVik{

	@Override
	public double weight(Vector<Double> sv) {
		int n = sv.size();
		double item = 0;
		double total = 0;
		double result = 0;
		for (int i = 1; i<= n; i++){//i-th element of singular vector
			int index = i -1;
			double xi = sv.elementAt(index).doubleValue();
			// Each square weighs 1/n, so (3, 4) gives sqrt((9+16)/2) ≈ 3.5355, which rounds up to
			// 3.54.
			item = xi*xi*(1.0/n);
			total += item;
		}
		result = Math.sqrt(total);
		BigDecimal bd = new BigDecimal(result);
		// ROUND_UP rounds away from zero, so the non-negative root can only grow, as 0.501 becomes
		// 0.51.
		bd = bd.setScale(DECIMAL_PLACE, BigDecimal.ROUND_UP);
		return bd.doubleValue();
	}

}
