/*
 * Declares read access to a double bias value and a polynomial.
 */
package edu.neu.ccs.satsolver;

public interface OutputI 
{
	double getMaxBias();
	
	PolynomialI getPolynomial();
}
