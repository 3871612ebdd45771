/*
 * Exposes one accessor that returns a raw, untyped Set.
 */
package edu.neu.ccs.satsolver;

import java.util.Set;

public interface InputInitialI 
{
	Set getPairs();	
}
