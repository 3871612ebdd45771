/*
 * Models a cubic with real coefficients and offers evaluation, derivative, scaling, addition and a
 * root finder for degree at most two. A static table holds one cubic for each relation number from
 * 0 to 255, built once at class load from four Relation.q values each. Callers fetch table entries
 * by number, then scale and add them. Every coefficient field is final, so each arithmetic result
 * is a new instance.
 */
package edu.neu.ccs.satsolver;

public class Polynomial implements PolynomialI
{
	public static class PolynomialException extends Exception {
		public PolynomialException(String s) {
			super(s);
		}
	}
	
	/**
	 * Indexed by relation number. The entries are shared, but the arithmetic methods never change
	 * them because they always return new objects.
	 */
	public static Polynomial[] m_polys = new Polynomial[256];
	
	// initialize 256 polynomials
	static {
		for (int i = 0; i < m_polys.length; i++) {
			int q0 = Relation.q(i, 0);
			int q1 = Relation.q(i, 1);
			int q2 = Relation.q(i, 2);
			int q3 = Relation.q(i, 3);
			// The coefficients come from the four q values by fixed differences. For q values 1,
			// 0, 0, 0 they give -1, 3, -3, 1, which is (1-x)^3.
			Polynomial q = new Polynomial(q3 - q2 + q1 - q0, q2 - (2 * q1) + (3 * q0), q1 - (3 * q0), q0);
			m_polys[i] = q;
		}
	}

	public final double m_x3;
	public final double m_x2;
	public final double m_x1;
	public final double m_x0;
	
	private Polynomial(double x3, double x2, double x1, double x0) {
		m_x3 = x3;
		m_x2 = x2;
		m_x1 = x1;
		m_x0 = x0;
	}
	
	private Polynomial(int x3, int x2, int x1, int x0) {
		this( (double) x3, (double) x2, (double) x1, (double) x0 );
	}
	
	
	/**
	 * Try to static cast the polynomial to a Polynomial, if not construct one.
	 * 
	 * @param p any polynomial
	 * @return the polynomial as a Polynomial class
	 */
	public static Polynomial getPolynomial( PolynomialI p )
	{
		// Instances of this class are returned as they are. Other implementations are copied by
		// reading coefficients 3 down to 0.
		if ( p instanceof Polynomial )
		{
			return (Polynomial) p;
		}
		else {
			Polynomial newP = new Polynomial(p.getCoefficient(3),
											 p.getCoefficient(2),
											 p.getCoefficient(1),
											 p.getCoefficient(0));
			return newP;
		}
	}
	
	public static Polynomial getPolynomial( int relationNumber )
	{
		// There is no range check here, so a number outside 0 to 255 makes the array access throw.
		return m_polys[relationNumber];
	}

	public Polynomial derivative() {
		// The result always has a zero cubic term, so solveForZero accepts it.
		Polynomial deriv = new Polynomial(0, 3*m_x3, 2*m_x2, m_x1);
		return deriv;
	}

	public double compute(double x) {
		// Horner form. For coefficients -1, 3, -3, 1 at x = 0.5 it gives 0.125.
		return(((m_x3*x+m_x2)*x+m_x1)*x+m_x0);
	}

	public double eval(double x) {
		return (compute(x));
	}

	public Polynomial add(Polynomial p) {
		Polynomial sum = new Polynomial(p.m_x3+m_x3, p.m_x2+m_x2, p.m_x1+m_x1, p.m_x0+m_x0);
		return sum;
	}

	public Polynomial multiplyByDouble(double frac) {
		Polynomial result = new Polynomial(m_x3*frac, m_x2*frac, m_x1*frac, m_x0*frac);
		return result;
	}

	public double[] solveForZero() throws PolynomialException {
		if (m_x3 != 0) {
			throw(new PolynomialException(
					"Cannot solve polynomials of degree 3."));
		} else {  // deg 2
			if (m_x2 == 0) {
				// A constant, including zero, yields no roots.
				if (m_x1 == 0) {
					return(new double[0]);  // no solution
				} else {
					double[] solution = new double[1];
					solution[0] = (0-m_x0)*1.0/m_x1;
					return(solution);
				}
			} else {
				double sqrt_discriminant = 0.0;
				double discriminant = m_x1*m_x1 - 4*m_x2*m_x0;
				// A negative discriminant means no real roots. A zero discriminant still produces
				// two equal entries.
				if (discriminant < 0) return(new double[0]);
				sqrt_discriminant = Math.sqrt(discriminant);
				double[] solution = new double[2];
				solution[0] = (0 - m_x1 + sqrt_discriminant) / (2*m_x2);
				solution[1] = (0 - m_x1 - sqrt_discriminant) / (2*m_x2);
				return(solution);
			}
		}
	}

	public double getCoefficient(int degree) {
		if (degree == 0) return m_x0;
		if (degree == 1) return m_x1;
		if (degree == 2) return m_x2;
		if (degree == 3) return m_x3;
		throw(new IllegalArgumentException("Degree should be between 0 and 3."));
	}

	// equals and hashCode methods 
	
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof Polynomial)
		{
			Polynomial p = (Polynomial) o;
			
			// Compares doubles exactly, so -0.0 matches 0.0 and NaN matches nothing.
			return
				( (p.m_x3 == m_x3) && (p.m_x2 == m_x2)
				  && (p.m_x1 == m_x1) && (p.m_x0 == m_x0) );
		}
		else {
			return false;
		}
	}
	
	
	@Override
	public int hashCode()
	{
		// + 0.0 turns -0.0 into 0.0, which equals counts the same
		return java.util.Arrays.hashCode(new double[] { m_x3 + 0.0, m_x2 + 0.0, m_x1 + 0.0, m_x0 + 0.0 });
	}		
		
	
	@Override
	public String toString() {
		return("" + m_x3 + "x^3 + " + m_x2 + "x^2 + " + 
				 m_x1 + "x + " + m_x0);
	}
}
