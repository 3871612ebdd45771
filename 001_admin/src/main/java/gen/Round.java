/*
 * One round's numbered turns, which updateHistory appends to the history document.
 */
package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

public class Round {

 public int number;
 public List<PlayerTransaction> transactions;

 public Round(int number, List<PlayerTransaction> transactions) {
  this.number = number;
  this.transactions = transactions;
 }
}
