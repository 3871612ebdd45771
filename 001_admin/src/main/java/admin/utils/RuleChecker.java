/*
 * Validates one player's turn by replaying its transactions against a working copy of the store,
 * so later transactions see the effect of earlier legal ones. rule records one line for each
 * failed condition, and only a transaction with no failures is applied to the working copy. After
 * the replay, obligations are checked against the store as it was at the start of the turn: what
 * the player sold must be delivered and what was delivered to it must be finished. Regular and
 * overtime turns differ only in whether a Create is required.
 */
package admin.utils;

import static admin.utils.StoreUpdater.find;

import admin.utils.Game.GameType;

import gen.Accounts;
import gen.Buy;
import gen.Constraint;
import gen.Create;
import gen.Deliver;
import gen.Derivative;
import gen.Finish;
import gen.Pair;
import gen.PlayerID;
import gen.PlayerStore;
import gen.PlayerTransaction;
import gen.Store;
import gen.Transaction;

/**
 * Checks a player's turn: each transaction must be legal, taken in order against the store as
 * the transactions before it leave it, and the player must deliver what it sold and finish what
 * was delivered to it. The answer is Pair(true, "") or Pair(false, one line per broken rule).
 */
public class RuleChecker {

 /** A regular round: the player must also offer a new derivative. */
 public static Pair<Boolean, String> rulesFollowed(PlayerTransaction pt, Store store,
   Accounts accounts, GameType g) {
  return check(pt, store, accounts, g, true);
 }

 /**
  * An overtime turn runs the same checks, except that no Create is needed.
  */
 public static Pair<Boolean, String> overtimeRulesFollowed(PlayerTransaction pt, Store store,
   Accounts accounts, GameType g) {
  return check(pt, store, accounts, g, false);
 }

 static Pair<Boolean, String> check(PlayerTransaction pt, Store store, Accounts accounts,
   GameType g, boolean regular) {
  PlayerID id = pt.player.id;
  StringBuilder broken = new StringBuilder();
  // Working store for the replay: two Creates of d1 in one turn make the second fail, because the
  // first is already in it.
  Store now = store;
  boolean created = false;
  for (Transaction t : pt.transactions) {
   // Marks where this transaction's failure lines begin, so the check after the rules can tell
   // whether it broke any.
   int before = broken.length();
   Derivative d = t.deriv;
   // Prefix of each failure line, for example "Create d1: the price is not between 0 and 1".
   String what = t.ttype.getClass().getSimpleName() + " " + d.name + ": ";
   if (t.ttype instanceof Create) {
    created = true;
    rule(broken, d.seller.equals(id), what + "its seller is not the player");
    // named searches every player's bought and offered derivatives, so a name stays taken after
    // its derivative is sold.
    rule(broken, named(now, d.name) == null, what + "the name is already in the store");
    rule(broken, d.price.val >= 0 && d.price.val <= 1, what + "the price is not between 0 and 1");
    // Under TBALL (1) a type must hold exactly one relation; under BASEBALL any count from one up
    // is allowed.
    rule(broken, d.type.relations.length() >= 1 && d.type.relations.length() <= g.maxRelations,
      what + "the type holds 0 or more than " + g.maxRelations + " relations");
    for (int r : d.type.relations)
     rule(broken, r >= 0 && r <= 255, what + "relation " + r + " is not between 0 and 255");
   } else if (t.ttype instanceof Buy) {
    // A seller without a store gives null here instead of making getStore fail; the first rule
    // then fails and the second passes, so one line is reported.
    Derivative offered = now.contains(d.seller) ? find(now.getStore(d.seller).forSale, d.name) : null;
    rule(broken, offered != null && !d.seller.equals(id), what + "no other player offers it");
    rule(broken, offered == null || offered.price.val == d.price.val, what + "it is not offered at that price");
    // accounts does not change during the check, so this is the balance before the turn's
    // payments; a buyer at exactly 0 may still buy.
    rule(broken, accounts.balance(id) >= 0, what + "the buyer's balance is negative");
   } else if (t.ttype instanceof Deliver) {
    // Looks through every player's bought derivatives by name alone; the next rule requires that
    // this player was the seller.
    Derivative sold = bought(now, d.name);
    rule(broken, sold != null && sold.seller.equals(id), what + "no other player bought it from this player");
    rule(broken, sold == null || sold.raw == null, what + "its raw material was delivered already");
    rule(broken, d.raw != null && d.raw.constraints.length() > 0, what + "there is no raw material");
    // Runs only when both are present; otherwise an earlier rule has already recorded the failure.
    // For a type with relations [22], a constraint of relation 22 over three variables passes.
    if (d.raw != null && sold != null)
     for (Constraint c : d.raw.constraints)
      rule(broken, c.vars.length() == 3 && sold.type.relations.contains(c.relation),
        what + "a constraint lacks three variables or a relation of the type");
   } else if (t.ttype instanceof Finish) {
    // find takes the player's bought derivative of that name, and its seller must match the one
    // named in the transaction.
    Derivative mine = find(now.getStore(id).bought, d.name);
    rule(broken, mine != null && mine.seller.equals(d.seller), what + "the player did not buy it");
    rule(broken, mine == null || mine.raw != null, what + "its raw material was not delivered");
    // Compared with RawMaterial.equals, that is, by its list of constraints.
    rule(broken, mine == null || mine.raw == null || mine.raw.equals(d.raw),
      what + "its raw material is not the one delivered");
    rule(broken, mine == null || mine.finished == null, what + "it is finished already");
    rule(broken, d.finished != null, what + "there is no finished product");
   }
   // A transaction that broke a rule leaves the working store as it was; after a failed Buy, for
   // example, the offer stays in place.
   if (broken.length() == before)
    now = StoreUpdater.update(now, id, t);
  }
  // An obligation counts as met by any Deliver or Finish of that name in the turn.
  for (Pair<PlayerID, PlayerStore> p : store.stores)
   for (Derivative b : p.b.bought) {
    // Example: player 2 sold d1 to player 3 and d1 has no raw material yet; unless player 2's turn
    // delivers d1, this line is recorded.
    rule(broken, !b.seller.equals(id) || b.raw != null || has(pt, Deliver.class, b.name),
      "Deliver " + b.name + ": the player sold it and did not deliver it");
    rule(broken, !p.a.equals(id) || b.raw == null || b.finished != null || has(pt, Finish.class, b.name),
      "Finish " + b.name + ": it was delivered to the player and not finished");
   }
  // In overtime regular is false, so this rule always passes.
  rule(broken, !regular || created, "Create: the player offered no new derivative");
  // Pair(true, "") exactly when no rule failed; otherwise each failure line ends with a newline.
  return new Pair<Boolean, String>(broken.length() == 0, broken.toString());
 }

 static void rule(StringBuilder broken, boolean followed, String line) {
  if (!followed)
   broken.append(line).append("\n");
 }

 /** The derivative of that name that some player bought, or null. */
 static Derivative bought(Store store, String name) {
  // Keeps the first match in store order; later stores are still scanned but cannot replace it.
  Derivative d = null;
  for (Pair<PlayerID, PlayerStore> p : store.stores)
   if (d == null)
    d = find(p.b.bought, name);
  return d;
 }

 /** The derivative of that name anywhere in the store, or null. */
 static Derivative named(Store store, String name) {
  // Bought derivatives are searched before offered ones.
  Derivative d = bought(store, name);
  for (Pair<PlayerID, PlayerStore> p : store.stores)
   if (d == null)
    d = find(p.b.forSale, name);
  return d;
 }

 /**
  * Matches on the transaction's class and the derivative's name only.
  */
 static boolean has(PlayerTransaction pt, Class<?> ttype, String name) {
  for (Transaction t : pt.transactions)
   if (ttype.isInstance(t.ttype) && t.deriv.name.equals(name))
    return true;
  return false;
 }
}
