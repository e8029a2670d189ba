/*
 * Takes the square root of a weighted sum of squared entries in which the last entry counts double
 * and the weights sum to 1, then rounds up to DECIMAL_PLACE decimals.
 */
package renmevik;

import java.math.BigDecimal;
import java.util.Vector;

public class LastElementScheme implements RenmeVik{

	@Override
	public double weight(Vector<Double> sv) {
		int n = sv.size();
		double item = 0;
		double total = 0;
		double result = 0;
		for (int i = 1; i<= n; i++){//i-th element of singular vector
			int index = i -1;
			// Only the final index takes weight 2/(n+1), so for n = 3 the weights are 1/4, 1/4 and
			// 2/4.
			if (index == n-1){
				double xn = sv.lastElement().doubleValue();
				item = xn*xn*(2.0/(n+1));
			}
			else{
				double xi = sv.elementAt(index).doubleValue();
				item = xi*xi*(1.0/(n+1));
			}
			total += item;
		}
		result = Math.sqrt(total);
		BigDecimal bd = new BigDecimal(result);
		bd = bd.setScale(DECIMAL_PLACE, BigDecimal.ROUND_UP);
		return bd.doubleValue();
	}

}
