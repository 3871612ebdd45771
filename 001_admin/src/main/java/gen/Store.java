package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

/** Every player's PlayerStore. */
public class Store {

 public List<Pair<PlayerID, PlayerStore>> stores;

 public Store(List<Pair<PlayerID, PlayerStore>> stores) {
  this.stores = stores;
 }

 public boolean contains(PlayerID id) {
  return getStorePair(id) != null;
 }

 public PlayerStore getStore(Player player) {
  return getStore(player.id);
 }

 public PlayerStore getStore(PlayerID id) {
  return getStorePair(id).b;
 }

 /** The pair of the given player's store, or null. */
 public Pair<PlayerID, PlayerStore> getStorePair(PlayerID id) {
  for (Pair<PlayerID, PlayerStore> p : stores)
   if (p.a.equals(id))
    return p;
  return null;
 }

 /** Puts the pair in place of the one of the same player. */
 public Store replace(final Pair<PlayerID, PlayerStore> pair) {
  return new Store(stores.map(new List.Map<Pair<PlayerID, PlayerStore>, Pair<PlayerID, PlayerStore>>() {
   public Pair<PlayerID, PlayerStore> map(Pair<PlayerID, PlayerStore> p) {
    return p.a.equals(pair.a) ? pair : p;
   }
  }));
 }

 public Store remove(final PlayerID id) {
  return new Store(stores.filter(new List.Pred<Pair<PlayerID, PlayerStore>>() {
   public boolean huh(Pair<PlayerID, PlayerStore> p) {
    return !p.a.equals(id);
   }
  }));
 }
}
