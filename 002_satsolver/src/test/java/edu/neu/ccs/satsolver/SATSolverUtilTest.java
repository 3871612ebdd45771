/*
 * Tests SATSolverUtil.calculateBias and updateBias and the Relation helpers rank, q and reduce.
 * The helpers below feed the solver anonymous PairI, InputInitialI and InputUpdateI values.
 */
package edu.neu.ccs.satsolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SATSolverUtilTest 
{
	static PairI pair(final int r, final double frac) {
		return new PairI() {
			public int getRelationNumber() { return r; }
			public double getFraction() { return frac; }
		};
	}

	static OutputI bias(PairI... pairs) {
		// Anonymous PairI values compare by identity, so the set keeps every pair given.
		final Set<PairI> set = new HashSet<PairI>();
		Collections.addAll(set, pairs);
		return SATSolverUtil.calculateBias(new InputInitialI() {
			public Set getPairs() { return set; }
		});
	}

	static OutputI update(final PolynomialI before, final Set added, final Set subtracted) {
		return SATSolverUtil.updateBias(new InputUpdateI() {
			public PolynomialI getPolynomialBefore() { return before; }
			public Set getAddedPairs() { return added; }
			public Set getSubtractedPairs() { return subtracted; }
		});
	}

	@Test
	public void oneInThreeHasMaxBiasOneThird() {
		// Relation 22 holds when exactly one of three variables is true; at bias p that is
		// 3p(1-p)^2, which peaks at p = 1/3 with 3·(1/3)·(4/9) = 4/9.
		OutputI out = bias(pair(22, 1.0));
		assertEquals(1.0 / 3, out.getMaxBias(), 1e-9);
		assertEquals(4.0 / 9, out.getPolynomial().eval(out.getMaxBias()), 1e-9);
	}

	@Test
	public void noPairsGiveTheZeroPolynomial() {
		assertEquals(Polynomial.getPolynomial(0), bias().getPolynomial());
	}

	@Test
	public void addingAndSubtractingAPairGivesBackThePolynomial() {
		PolynomialI before = bias(pair(22, 0.5), pair(128, 0.5)).getPolynomial();
		Set pairs = Collections.singleton(pair(105, 0.25));
		OutputI added = update(before, pairs, Collections.emptySet());
		assertEquals(Polynomial.getPolynomial(before).add(
				Polynomial.getPolynomial(105).multiplyByDouble(0.25)), added.getPolynomial());
		// Subtracting the same pairs from the result must give back a polynomial equal to the
		// original.
		assertEquals(before, update(added.getPolynomial(), Collections.emptySet(), pairs).getPolynomial());
	}

	@Test
	public void outOfRangeRelationAndFractionAreRefused() {
		// Relation numbers outside 0-255 and fractions above 1 must raise IllegalArgumentException
		// in both entry points.
		for (PairI p : new PairI[] { pair(256, 0.5), pair(-1, 0.5), pair(22, 1.5) }) {
			try {
				bias(p);
				fail("accepted " + p.getRelationNumber() + " at " + p.getFraction());
			} catch (IllegalArgumentException e) {
			}
			try {
				update(Polynomial.getPolynomial(22), Collections.singleton(p), Collections.emptySet());
				fail("update accepted " + p.getRelationNumber() + " at " + p.getFraction());
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Test
	public void relationRankQAndReduce() {
		assertEquals(3, Relation.rank(22));
		assertEquals(1, Relation.rank(0xAA)); // only variable 0 matters
		assertEquals(0, Relation.rank(255));
		// These values match q(r, k) counting r's satisfying rows with exactly k true variables:
		// 22 has all three one-true rows and no two-true rows, and 254 has the all-true row.
		assertEquals(3, Relation.q(22, 1));
		assertEquals(0, Relation.q(22, 2));
		assertEquals(1, Relation.q(254, 3));
		// Fixing variable 2 copies the half of the table with that value into both halves: 254's
		// low nibble 1110 gives 11101110 = 238, and its high nibble 1111 gives 255.
		assertEquals(238, Relation.reduce(254, 2, 0)); // 254 with variable 2 false
		assertEquals(255, Relation.reduce(254, 2, 1));
	}
}
