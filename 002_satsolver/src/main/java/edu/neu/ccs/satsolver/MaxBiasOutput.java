/*
 * Holds a polynomial and a double set at construction and returns them through OutputI's two
 * accessors; both fields stay public.
 */
package edu.neu.ccs.satsolver;

public class MaxBiasOutput implements OutputI 
{
	public PolynomialI m_polynomial;

	public double m_max_bias;
	
	public MaxBiasOutput( PolynomialI p, double max_bias )
	{
		m_polynomial = p;
		m_max_bias = max_bias;
	}
	
	public double getMaxBias() {
		return (m_max_bias);
	}

	public PolynomialI getPolynomial() {
		return m_polynomial;
	}	
}
