/*
 * Takes the square root of a weighted sum of squared entries, with weights that rise linearly from
 * first to last and sum to 1, then rounds up to two decimals.
 */
package renmevik;

import java.math.BigDecimal;
import java.util.Vector;

public class UpElementsScheme implements RenmeVik{

	@Override
	public double weight(Vector<Double> sv) {
		int n = sv.size();
		double item = 0;
		double total = 0;
		double result = 0;
		for (int i = 1; i<= n; i++){//i-th element of singular vector
			int index = i -1;
			double xi = sv.elementAt(index).doubleValue();
			// For n = 3 the weights are 1/6, 2/6 and 3/6, so later entries count more.
			item = xi*xi*((2.0*i)/(n*(n+1.0)));
			total += item;
		}
		result = Math.sqrt(total);
		BigDecimal bd = new BigDecimal(result);
		bd = bd.setScale(DECIMAL_PLACE, BigDecimal.ROUND_UP);
		return bd.doubleValue();
	}

}
