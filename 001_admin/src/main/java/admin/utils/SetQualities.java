package admin.utils;

import edu.neu.ccs.demeterf.Control;
import edu.neu.ccs.demeterf.demfgen.lib.List;
import edu.neu.ccs.satsolver.Relation;

import gen.Constraint;
import gen.Derivative;
import gen.Finish;
import gen.FinishedProduct;
import gen.PlayerTransaction;
import gen.Transaction;

/** Computes the quality of the derivatives that a player finishes. */
public class SetQualities {

 /** The turn with each finished derivative (handed to f whole, as control says) given its quality. */
 public static PlayerTransaction setQs(PlayerTransaction pt, Control control, final SetQualities f) {
  return new PlayerTransaction(pt.player, pt.transactions.map(new List.Map<Transaction, Transaction>() {
   public Transaction map(Transaction t) {
    return t.ttype instanceof Finish ? new Transaction(t.ttype, f.combine(t.deriv)) : t;
   }
  }));
 }

 /** The quality: the fraction of the raw material's constraints that the assignment satisfies. */
 public Derivative combine(Derivative d) {
  int satisfied = 0;
  for (Constraint c : d.raw.constraints)
   if (satisfies(c, d.finished.assignment))
    satisfied++;
  return new Derivative(d.name, d.seller, d.price, d.type, d.raw, new FinishedProduct(
    d.finished.assignment, (double) satisfied / d.raw.constraints.length()));
 }

 /** Reduces the relation by each of its variables' values; what is left is all or nothing. */
 static boolean satisfies(Constraint c, List<Integer> assignment) {
  int r = c.relation;
  int var = 2;
  for (Integer v : c.vars)
   r = Relation.reduce(r, var--, assignment.contains(v) ? 1 : 0);
  return r != 0;
 }
}
