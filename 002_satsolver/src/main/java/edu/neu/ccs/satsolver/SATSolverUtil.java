/*
 * Builds a weighted sum of the per-relation cubics from pairs of relation number and fraction,
 * either from scratch or by adjusting an earlier sum. It then finds the point in [0,1] where that
 * sum is largest. Both public methods validate every pair and throw IllegalArgumentException on
 * the first bad one. They then pass the polynomial and that point to MaxBiasOutput.
 */
package edu.neu.ccs.satsolver;

import java.util.Iterator;
import java.util.Set;

public class SATSolverUtil
{
	private static boolean validR(int r) {
		// Matches the 256-entry polynomial table.
		return ( r <= 255 && r >= 0 );
	}
	
	private static boolean validFrac(double argFrac) {
		// Inclusive on both ends. NaN fails both tests and is rejected.
		return ( argFrac <= 1.0 && argFrac >= 0.0 );
	}
	
	/**
	 * Returns the argument x, not the polynomial's value at x.
	 */
	private static double computeMaxBias(Polynomial poly) {
		// check all roots when derivative is zero, all
		// relevant endpoints x=0, x=1, and select max(r) pt.
		double[] roots = new double[0];
		try {
			Polynomial derivative = poly.derivative();
			roots = derivative.solveForZero();
		} catch (Polynomial.PolynomialException pe) {
			System.out.println("Exception with solving " +
							poly + " for zero.");
			return 0.0;
		}
		// if roots of deriv do not exist or not within
		// (0,1) exclusive, then soln is at an endpoint
		double[] pts = new double[] {
				0.0, 0.0, 0.0, 0.0 };
		pts[0] = 0.0;
		pts[1] = 1.0;
		
		// Unfilled slots stay 0.0 and only repeat the x = 0 candidate.
		if (roots.length == 1) {
			pts[2] = roots[0];
		} else if (roots.length == 2) {
			pts[2] = roots[0];
			pts[3] = roots[1];
		}
		double max = poly.compute(pts[0]);
		double maxIndex = pts[0];
		// Critical points outside [0,1] are skipped. The strict > keeps the earlier candidate on
		// ties, so x = 0 wins a tie. For -x^2 + x the derivative root is 0.5, the candidate values
		// are 0, 0 and 0.25, and 0.5 is returned.
		for (int i = 1; i < pts.length; i++) {
			if (pts[i] < 0 || pts[i] > 1) continue;
			double val = poly.compute(pts[i]);
			if (val > max) {
				max = val;
				maxIndex = pts[i];
			}
		}
		return maxIndex;
	}
	
	public static OutputI calculateBias(InputInitialI input)
	{
		Polynomial sumPolynomial = null;		
		Set pairs = input.getPairs();
		Iterator piter = pairs.iterator();
		while ( piter.hasNext() ) {
			// Pairs are summed in the set's iteration order.
			PairI p = (PairI) piter.next();
			if (!validR(p.getRelationNumber()))
				throw(new IllegalArgumentException(
						"Relation number is outside of range."));
			double frac = p.getFraction();
			if (!validFrac(frac))
				throw(new IllegalArgumentException(
						"Fraction is outside of range."));
			// scale polynomial by fraction
			Polynomial q = Polynomial.getPolynomial(p.getRelationNumber()).
				multiplyByDouble(frac);
			// compute the sum of polynomials
			if (sumPolynomial == null) {
				sumPolynomial = q;
				continue;
			}
			sumPolynomial = sumPolynomial.add(q);
		}
		if (sumPolynomial == null) // no pairs: the zero polynomial
			sumPolynomial = Polynomial.getPolynomial(0);
		double max_bias = computeMaxBias(sumPolynomial);
		return new MaxBiasOutput(sumPolynomial, max_bias);		
	}
	
	public static OutputI updateBias(InputUpdateI argUpdate)
	{
		// The earlier sum may be any PolynomialI; it is converted or copied before any terms are
		// applied.
		Polynomial rollingpoly = Polynomial.getPolynomial(
				argUpdate.getPolynomialBefore());
		// add new pairs
		Iterator piter = argUpdate.getAddedPairs().iterator();
		while (piter.hasNext()) {
			PairI p = (PairI) piter.next();
			int r = p.getRelationNumber();
			if (!validR(r))
				throw(new IllegalArgumentException(
						"Relation number is outside of range."));
			double frac = p.getFraction();
			if (!validFrac(frac))
				throw(new IllegalArgumentException(
						"Fraction is outside of range."));
			Polynomial q = Polynomial.getPolynomial(r);
			q = q.multiplyByDouble(frac);
			// compute the sum of polynomials
			rollingpoly = rollingpoly.add(q);
		}
		// subtract removed pairs
		piter = argUpdate.getSubtractedPairs().iterator();
		while (piter.hasNext()) {
			PairI p = (PairI) piter.next();
			int r = p.getRelationNumber();
			if (!validR(r))
				throw(new IllegalArgumentException(
						"Relation number is outside of range."));
			double frac = p.getFraction();
			if (!validFrac(frac))
				throw(new IllegalArgumentException(
						"Fraction is outside of range."));
			Polynomial q = Polynomial.getPolynomial(r);
			// The negated weight undoes an earlier addition of the same pair, up to floating-point
			// rounding.
			q = q.multiplyByDouble(frac*-1.0); // scaled by -1.0
			// compute the sum of polynomials
			rollingpoly = rollingpoly.add(q);			
		}
		double max_bias = computeMaxBias(rollingpoly);
		return new MaxBiasOutput(rollingpoly, max_bias);
	}
}
