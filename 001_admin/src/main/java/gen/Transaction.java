/*
 * One step of a player's turn: what it does, and to which derivative.
 */
package gen;

public class Transaction {

 public TransactionType ttype;
 public Derivative deriv;

 public Transaction(TransactionType ttype, Derivative deriv) {
  this.ttype = ttype;
  this.deriv = deriv;
 }
}
