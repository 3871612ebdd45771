/*
 * One turn: read by getPlayerTrans, checked by RuleChecker, and applied by StoreUpdater and
 * AccountUpdater.
 */
package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

/** The transactions of one player's turn. */
public class PlayerTransaction {

 public Player player;
 public List<Transaction> transactions;

 public PlayerTransaction(Player player, List<Transaction> transactions) {
  this.player = player;
  this.transactions = transactions;
 }
}
