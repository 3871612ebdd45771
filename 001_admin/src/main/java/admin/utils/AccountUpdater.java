package admin.utils;

import admin.Util;

import gen.Accounts;
import gen.Buy;
import gen.Finish;
import gen.PlayerID;
import gen.PlayerTransaction;
import gen.Transaction;

/** Moves money between players for a player's (legal) transactions. */
public class AccountUpdater {

 /** Buy: the buyer pays the seller the price. Finish: the seller pays the buyer the quality. */
 public static Accounts updateAccounts(Accounts accounts, PlayerTransaction pt) {
  PlayerID id = pt.player.id;
  for (Transaction t : pt.transactions) {
   if (t.ttype instanceof Buy)
    accounts = pay(accounts, id, t.deriv.seller, t.deriv.price.val);
   if (t.ttype instanceof Finish)
    accounts = pay(accounts, t.deriv.seller, id, t.deriv.finished.quality);
  }
  return accounts;
 }

 static Accounts pay(Accounts accounts, PlayerID from, PlayerID to, double amount) {
  return accounts.update(Util.pair(from, -amount)).update(Util.pair(to, amount));
 }
}
