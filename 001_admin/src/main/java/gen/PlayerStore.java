package gen;

import edu.neu.ccs.demeterf.demfgen.lib.List;

/** A player's derivatives: those it offers and those it has bought. */
public class PlayerStore {

 public List<Derivative> forSale;
 public List<Derivative> bought;

 public PlayerStore(List<Derivative> forSale, List<Derivative> bought) {
  this.forSale = forSale;
  this.bought = bought;
 }

 public PlayerStore pushSale(Derivative d) {
  return new PlayerStore(forSale.append(d), bought);
 }
}
