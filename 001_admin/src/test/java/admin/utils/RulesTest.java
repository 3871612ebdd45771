/*
 * Tests RuleChecker's regular and overtime checks against a two-player store, and a full buy,
 * deliver and finish sequence through StoreUpdater, Util.computeQualities and AccountUpdater.
 * Player one offers the derivative `offered`, and player two buys or holds it. Each check returns
 * a pair: first whether the turn is legal, then the failure messages, which are empty for a legal
 * turn.
 */
package admin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import admin.Util;
import admin.utils.Game.GameType;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Accounts;
import gen.Buy;
import gen.Constraint;
import gen.Create;
import gen.Deliver;
import gen.Derivative;
import gen.Finish;
import gen.FinishedProduct;
import gen.Pair;
import gen.Player;
import gen.PlayerID;
import gen.PlayerStore;
import gen.PlayerTransaction;
import gen.Price;
import gen.RawMaterial;
import gen.Store;
import gen.Transaction;
import gen.Type;

import org.junit.Test;

public class RulesTest {

 static PlayerID one = new PlayerID(1), two = new PlayerID(2);
 static Derivative offered = deriv("one-0", one, 16);
 /**
  * Both balances start at 0.0, so the final balances below equal the money moved.
  */
 static Accounts zero = new Accounts(List.create(Util.pair(one, 0.0), Util.pair(two, 0.0)));

 /**
  * Every test derivative costs 0.25; the given relations form its type.
  */
 static Derivative deriv(String name, PlayerID seller, Integer... relations) {
  return new Derivative(name, seller, new Price(0.25), new Type(List.create(relations)));
 }

 static PlayerTransaction turn(PlayerID id, Transaction... ts) {
  return new PlayerTransaction(new Player(id, "team" + id.id), List.create(ts));
 }

 /** Player one offers `offered`; player two has bought the given derivatives. */
 static Store store(List<Derivative> forSale, Derivative... bought) {
  return new Store(List.create(
    Util.spair(one, new PlayerStore(forSale, List.<Derivative> create())),
    Util.spair(two, new PlayerStore(List.<Derivative> create(), List.create(bought)))));
 }

 static Transaction create(Derivative d) {
  return new Transaction(new Create(), d);
 }

 static Pair<Boolean, String> regular(Store store, PlayerTransaction pt, GameType g) {
  return RuleChecker.rulesFollowed(pt, store, zero, g);
 }

 @Test
 public void eachTransactionMustBeLegal() {
  Store store = store(List.create(offered));
  Transaction newOne = create(deriv("two-0", two, 22));
  // Buying another player's offer and creating one new derivative makes a legal regular turn, so
  // the message is empty.
  assertEquals("", regular(store, turn(two, new Transaction(new Buy(), offered), newOne), GameType.TBALL).b);

  // Player one may not buy its own offer.
  Pair<Boolean, String> own = regular(store,
    turn(one, new Transaction(new Buy(), offered), create(deriv("one-1", one, 22))), GameType.TBALL);
  assertFalse(own.a);
  assertTrue(own.b, own.b.contains("no other player offers it"));
  // Buying a derivative that nobody offers is refused.
  assertFalse(regular(store, turn(two, new Transaction(new Buy(), deriv("one-9", one, 16)), newOne),
    GameType.TBALL).a);
  // The same offer cannot be bought twice in one turn.
  assertFalse(regular(store, turn(two, new Transaction(new Buy(), offered),
    new Transaction(new Buy(), offered), newOne), GameType.TBALL).a);

  // Two relations exceed TBALL's maximum of one but fit BASEBALL, whose maximum is
  // Integer.MAX_VALUE.
  Transaction twoRelations = create(deriv("two-1", two, 22, 105));
  assertFalse(regular(store, turn(two, twoRelations), GameType.TBALL).a);
  assertTrue(regular(store, turn(two, twoRelations), GameType.BASEBALL).a);
  // Creating under a name already in the store, one-0, is refused even though the seller differs.
  assertFalse(regular(store, turn(two, create(deriv("one-0", two, 22))), GameType.BASEBALL).a);

  // A regular turn must create a derivative, so an empty turn fails with this message; in overtime
  // an empty turn passes.
  assertEquals("Create: the player offered no new derivative\n", regular(store, turn(two), GameType.TBALL).b);
  assertTrue(RuleChecker.overtimeRulesFollowed(turn(two), store, zero, GameType.TBALL).a);
 }

 @Test
 public void salesMustBeDeliveredAndOnlyDeliveriesFinished() {
  Store store = store(List.<Derivative> create(), offered);
  // Two holds one-0, bought from one, with no raw material, so one's empty overtime turn fails for
  // not delivering it.
  Pair<Boolean, String> undelivered = RuleChecker.overtimeRulesFollowed(turn(one), store, zero, GameType.TBALL);
  assertEquals("Deliver one-0: the player sold it and did not deliver it\n", undelivered.b);

  Derivative finished = new Derivative("one-0", one, offered.price, offered.type, null,
    new FinishedProduct(List.create(1), 0));
  // Two may not finish one-0, because it was never delivered.
  assertFalse(RuleChecker.overtimeRulesFollowed(turn(two, new Transaction(new Finish(), finished)),
    store, zero, GameType.TBALL).a);
 }

 @Test
 public void buyDeliverFinish() {
  Store store = store(List.create(offered));
  PlayerTransaction buy = turn(two, new Transaction(new Buy(), offered));
  // The Buy moves one-0 from one's offers to two's bought list.
  store = StoreUpdater.updateStore(store, buy);
  Accounts accounts = AccountUpdater.updateAccounts(zero, buy);
  assertEquals(0, store.getStore(one).forSale.length());
  assertTrue(store.getStore(two).bought.contains(offered));

  // relation 16 holds only when its first variable is true and the others false
  RawMaterial raw = new RawMaterial(List.create(new Constraint(16, List.create(1, 2, 3)),
    new Constraint(16, List.create(4, 5, 6))));
  PlayerTransaction deliver = turn(one, new Transaction(new Deliver(),
    new Derivative("one-0", one, offered.price, offered.type, raw, null)));
  assertTrue(RuleChecker.overtimeRulesFollowed(deliver, store, accounts, GameType.TBALL).a);
  store = StoreUpdater.updateStore(store, deliver);

  // Assignment {1} makes variable 1 true and the rest false: constraint (1,2,3) holds, while
  // (4,5,6) has all variables false and fails, so the quality is 1 of 2 = 0.5; the 0 given here
  // gets replaced.
  PlayerTransaction finish = turn(two, new Transaction(new Finish(), new Derivative("one-0", one,
    offered.price, offered.type, raw, new FinishedProduct(List.create(1), 0))));
  assertTrue(RuleChecker.overtimeRulesFollowed(finish, store, accounts, GameType.TBALL).a);
  // Qualities must be computed before the updates; otherwise the store would keep 0 and two would
  // be paid nothing.
  finish = Util.computeQualities(finish);
  store = StoreUpdater.updateStore(store, finish);
  accounts = AccountUpdater.updateAccounts(accounts, finish);

  for (Derivative d : store.getStore(two).bought) {
   assertEquals(raw, d.raw);
   assertEquals(0.5, d.finished.quality, 1e-9);
  }
  // One received 0.25 for the sale and paid 0.5 of quality, ending at -0.25; two did the reverse
  // and ends at 0.25.
  assertEquals(0.25 - 0.5, accounts.balance(one), 1e-9);
  assertEquals(0.5 - 0.25, accounts.balance(two), 1e-9);
 }
}
