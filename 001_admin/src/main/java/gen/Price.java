/*
 * A derivative's price; RuleChecker's Create check accepts values from 0 to 1.
 */
package gen;

public class Price {

 public double val;

 public Price(double val) {
  this.val = val;
 }
}
