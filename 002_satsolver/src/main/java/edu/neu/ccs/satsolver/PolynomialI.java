/*
 * Read-only view: coefficient by degree and value at a point.
 */
package edu.neu.ccs.satsolver;

public interface PolynomialI 
{
	double getCoefficient( int degree );
	
	double eval( double x );
}
