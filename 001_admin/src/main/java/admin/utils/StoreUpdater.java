package admin.utils;

import admin.Util;

import edu.neu.ccs.demeterf.demfgen.lib.List;

import gen.Buy;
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

/** Applies a player's (legal) transactions to the store. */
public class StoreUpdater {

 public static Store updateStore(Store store, PlayerTransaction pt) {
  for (Transaction t : pt.transactions)
   store = update(store, pt.player.id, t);
  return store;
 }

 /**
  * Create adds to the player's derivatives for sale; Buy moves the derivative from the seller's
  * for sale to the player's bought; Deliver and Finish set the raw material or the finished
  * product of the bought derivative.
  */
 static Store update(Store store, PlayerID id, final Transaction t) {
  final Derivative d = t.deriv;
  if (t.ttype instanceof Create)
   return store.replace(Util.spair(id, store.getStore(id).pushSale(d)));
  if (t.ttype instanceof Buy) {
   PlayerStore seller = store.getStore(d.seller);
   Derivative sold = find(seller.forSale, d.name);
   store = store.replace(Util.spair(d.seller,
     new PlayerStore(seller.forSale.remove(sold), seller.bought)));
   PlayerStore buyer = store.getStore(id);
   return store.replace(Util.spair(id, new PlayerStore(buyer.forSale, buyer.bought.append(sold))));
  }
  if (!(t.ttype instanceof Deliver || t.ttype instanceof Finish))
   return store;
  final List.Map<Derivative, Derivative> set = new List.Map<Derivative, Derivative>() {
   public Derivative map(Derivative b) {
    if (!b.name.equals(d.name))
     return b;
    return t.ttype instanceof Deliver
      ? new Derivative(b.name, b.seller, b.price, b.type, d.raw, b.finished)
      : new Derivative(b.name, b.seller, b.price, b.type, b.raw, d.finished);
   }
  };
  return new Store(store.stores.map(
    new List.Map<Pair<PlayerID, PlayerStore>, Pair<PlayerID, PlayerStore>>() {
     public Pair<PlayerID, PlayerStore> map(Pair<PlayerID, PlayerStore> p) {
      return Util.spair(p.a, new PlayerStore(p.b.forSale, p.b.bought.map(set)));
     }
    }));
 }

 /** The derivative of the given name, or null. */
 static Derivative find(List<Derivative> derivs, String name) {
  for (Derivative d : derivs)
   if (d.name.equals(name))
    return d;
  return null;
 }
}
