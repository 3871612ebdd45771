package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

/**
 * The buyer's assignment to the raw material (the variables set true) and its quality, the
 * fraction of the constraints it satisfies, which the administrator computes.
 */
public class FinishedProduct {

 public List<Integer> assignment;
 public double quality;

 public FinishedProduct(List<Integer> assignment, double quality) {
  this.assignment = assignment;
  this.quality = quality;
 }
}
