/*
 * Exposes a prior polynomial plus two raw Sets, one added and one subtracted.
 */
package edu.neu.ccs.satsolver;

import java.util.Set;

public interface InputUpdateI 
{
	PolynomialI getPolynomialBefore();
	
	Set getAddedPairs();
	
	Set getSubtractedPairs();
}
