package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

/** Each player's balance. */
public class Accounts {

 public List<Pair<PlayerID, Double>> accounts;

 public Accounts(List<Pair<PlayerID, Double>> accounts) {
  this.accounts = accounts;
 }

 /** The player's balance (0 for a player without an account). */
 public double balance(PlayerID id) {
  for (Pair<PlayerID, Double> p : accounts)
   if (p.a.equals(id))
    return p.b;
  return 0;
 }

 /** Adds the pair's amount to that player's balance. */
 public Accounts update(final Pair<PlayerID, Double> change) {
  return new Accounts(accounts.map(new List.Map<Pair<PlayerID, Double>, Pair<PlayerID, Double>>() {
   public Pair<PlayerID, Double> map(Pair<PlayerID, Double> p) {
    return p.a.equals(change.a) ? new Pair<PlayerID, Double>(p.a, p.b + change.b) : p;
   }
  }));
 }

 public Accounts remove(final PlayerID id) {
  return new Accounts(accounts.filter(new List.Pred<Pair<PlayerID, Double>>() {
   public boolean huh(Pair<PlayerID, Double> p) {
    return !p.a.equals(id);
   }
  }));
 }
}
