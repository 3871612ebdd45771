/*
 * Declares accessors for an integer relation number and a double fraction.
 */
package edu.neu.ccs.satsolver;

public interface PairI 
{
	int getRelationNumber();

	double getFraction();
}
